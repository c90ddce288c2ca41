/*
 * Plain data holder for one device's channel types and values.
 */
package TelveBex.Api;

public class LivAinx {
	public int devid;
	public int atime;
	public int achan;
	public int[] atype;
	public float[] value;
}
