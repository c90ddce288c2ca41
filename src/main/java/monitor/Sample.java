/*
 * One reading: a value and the time it was taken.
 */
package monitor;

public final class Sample
{
	public long  time;
	public float value;
}
