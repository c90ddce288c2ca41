/*
 * Plain data holder for one device's float readings, with both a numeric and a text status.
 */
package TelveBex.Api;

public class LivBat {
	public int devid;
	public int time;
	public int grop;
	public int num;
	public float crat;
	public float vrat;
	public float temp;
	public float volt;
	public float curt;
	public int stat;
	public String Stat;
}
