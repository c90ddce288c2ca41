/*
 * Plain data holder for one device's time, one flag and several int flag arrays.
 */
package TelveBex.Api;

public class LivDor {
	public int devid;
	public int time;
	public int xflg;
	public int[] aflg;
	public int[] lflg;
	public int[] mflg;
	public int[] fflg;
	public int[] card;
	public int[] almr;
	public int[] almd;
	public int door;
}
