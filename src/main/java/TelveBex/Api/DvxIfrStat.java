/*
 * Status record passed to ClientSdk.getIfrStatus, with its stat held as characters.
 */
package TelveBex.Api;

public class DvxIfrStat {
   public int   type ;
   public int   devn ;
   public int   dvno ;
   public char[]stat ;
}
