/*
 * Plain data holder for one position sample with altitude, longitude and latitude.
 */
package TelveBex.Api;

public class LivGps {
	public int gpsid;
	public int time;
	public int alarm;
	public int locate;
	public int speed;
	public int check;
	public float alt;
	public float lon;
	public float lat;
}
