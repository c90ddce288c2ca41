/*
 * One GPIO point's name, stat and open values; newGpioStat and getGpioStat take arrays of these.
 */
package TelveBex.Api;

public class GpioInfo {
	public String name ;
	public int    stat ;
	public int    open ;
}
