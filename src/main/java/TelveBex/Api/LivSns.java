/*
 * Plain data holder for one device's sensor channel types and values.
 */
package TelveBex.Api;

/**
 * 传感器实时数据结构
 */
public class LivSns {
	public int devid;
	public int schan;
	public int stime;
	public int[] stype;
	public float[] value;
};
