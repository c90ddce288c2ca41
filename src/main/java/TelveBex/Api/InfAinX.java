/*
 * Analog input details of a device, passed to ClientSdk.getDevInfAix, with name, unit, almax,
 * almin, open and value arrays.
 */
package TelveBex.Api;

public class InfAinX {
   public int     devid ;
   public int     aichn ;
   public String[] ainam ;
   public String[] aiunt ;
   public float[] almax ;
   public float[] almin ;
   public int[]   aiopn ;
   public float[]   aival ;
}
