/*
 * Status record passed to ClientSdk.getAcdStatus, with chan and an open array.
 */
package TelveBex.Api;

public class DvxAcdStat {
   public int    chan ;
   public int[]  open ;
}
