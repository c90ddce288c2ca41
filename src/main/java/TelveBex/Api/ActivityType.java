/*
 * Integer codes for the app's activity kinds, numbered 0 to 13 with no gaps or repeats, so each
 * code names exactly one kind.
 */
package TelveBex.Api;

public class ActivityType {
	public static final int ACTIVITY_LOGINHIS  = 0 ;
	public static final int ACTIVITY_TELVEBEX  = 1 ;
	public static final int ACTIVITY_DEVLIST   = 2 ;
	public static final int ACTIVITY_VIDEOPLAY = 3 ;
	public static final int ACTIVITY_GMAP      = 4 ;
	public static final int ACTIVITY_ALBUM     = 5 ;
	public static final int ACTIVITY_ALARM     = 6 ;
	public static final int ACTIVITY_CHARTA    = 7 ;
	public static final int ACTIVITY_CHARTS    = 8 ;
	public static final int ACTIVITY_INFRDV    = 9 ;
	public static final int ACTIVITY_LIVCTL    = 10  ;
	public static final int ACTIVITY_LIVDAT    = 11  ;
	public static final int ACTIVITY_MAINPAGE  = 12  ;
	/**
	 * Highest code in use, so an entry added after it would take 14.
	 */
	public static final int ACTIVITY_ZCDZCD    = 13  ;
}
