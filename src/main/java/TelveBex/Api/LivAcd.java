/*
 * Plain data holder for one device's live readings and error text.
 */
package TelveBex.Api;

public class LivAcd {
	public int devid;
	public int num;
	public int time;
	public int open;
	public char[] stat;
	public float[] temp;
	public float[] humd;
	public char[] abmn;
	public String eror;
}
