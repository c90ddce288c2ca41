/*
 * Digital input details of a device, passed to ClientSdk.getDevInfDix, with name, value and open
 * arrays.
 */
package TelveBex.Api;

public class InfDinX {
   public int     devid ;
   public int     dichn ;
   public String[] dinam ;
   public int[]   dival ;
   public int[]   dopen ;
}
