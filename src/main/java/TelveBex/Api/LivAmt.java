/*
 * Plain data holder for one device's channel, mode, time, frequency and eight float arrays.
 */
package TelveBex.Api;

public class LivAmt {
	public int devid;
	public int chan;
	public int mode;
	public int time;
	public float freq;
	public float[] volt;
	public float[] curt;
	public float[] spow;
	public float[] rate;
	public float[] pupw;
	public float[] papw;
	public float[] uwat;
	public float[] awat;
}
