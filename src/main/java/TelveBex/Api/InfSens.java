/*
 * Sensor details of a device, passed to ClientSdk.getDevInfSns, with name, unit, valmax, valmin,
 * type and value arrays.
 */
package TelveBex.Api;

public class InfSens {
   public int     devid ;
   public int     schan ;
   public String[] sname;
   public String[] sunit;
   public float[] valmax;
   public float[] valmin;
   public int[]   stype ;
   public float[]   value ;
}
