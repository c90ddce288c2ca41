/*
 * Analog and digital item names, types and values; JavaSdk sizes each array to 32.
 */
package TelveBex.Api;

public class LivAmx {
	public int devid;
	public int atime;
	public int aichn;
	public String[] aityn;
	public char[] aityp;
	public float[] aival;
	public int dichn;
	public String[] dityn;
	public char[] dityp;
	public char[] dival;
}
