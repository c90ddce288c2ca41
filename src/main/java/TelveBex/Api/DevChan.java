/*
 * Channel details of one device, passed to ClientSdk.getDevChnInf, with open and name held per
 * channel.
 */
package TelveBex.Api;

public class DevChan {   // DeviceChannels
   // id
   public int     devid ;
   public int     grpid ;
   public int     chan  ;
   public int     vchn  ;
   // maxch
   public int[]      open ;
   public String[]   name ;
}
