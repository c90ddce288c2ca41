/*
 * Plain field holder for ids, a type, a start and end time, and paging values.
 */
package TelveBex.Api;

/**
 * 逻辑任务结构对象
 */
public class LgcOpt {
	public int carid;
	public int prjid;
	public int fltid;
	public int sitid;
	public int plcid;
	public int ltype;
	public int stime;
	public int etime;
	public int psize;
	public int pagno;
}
