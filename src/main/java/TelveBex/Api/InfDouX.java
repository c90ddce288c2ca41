/*
 * Digital output details of a device, passed to ClientSdk.getDevInfDox, with name, value and open
 * arrays.
 */
package TelveBex.Api;

public class InfDouX {
   public int     devid ;
   public int     dochn ;
   public String[] donam ;
   public int[]   doval ;
   public int[]   dopen ;
}
