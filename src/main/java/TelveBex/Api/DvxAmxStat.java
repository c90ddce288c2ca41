/*
 * Status record passed to ClientSdk.getAmxStatus, with open, link and type arrays.
 */
package TelveBex.Api;

public class DvxAmxStat {
   public int   chan ;
   public int[] open ;
   public int[] link ;
   public String[] type ;
}
