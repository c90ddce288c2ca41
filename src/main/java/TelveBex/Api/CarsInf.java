/*
 * Entry type for the arrays passed to ClientSdk.getCarsList and getFletList.
 */
package TelveBex.Api;

public class CarsInf {
   public int    carid ;
   public String name  ;
}
