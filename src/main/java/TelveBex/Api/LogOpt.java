/*
 * Plain query options: type, group, device, time range, parameter and page.
 */
package TelveBex.Api;

public class LogOpt {
	public int type;
	public int grpid;
	public int devid;
	public int stime;
	public int etime;
	public int param;
	public int pagno;
}
