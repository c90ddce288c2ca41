/*
 * Status record passed to ClientSdk.getDorStatus, with chan and an open array.
 */
package TelveBex.Api;

public class DvxDorStat {
   public int   chan ;
   public int[] open ;
}
