/*
 * Identifies one device item by device, group, channel and item ids.
 */
package TelveBex.Api;

public class DevItem {    // DeviceItems
   // id
   public int     devid ;
   public int     grpid ;
   public int     chan  ;
   public int     itemid;
}
