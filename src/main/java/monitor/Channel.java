/*
 * Per-channel storage for RangeMonitor: samples, running stats, labels, and a rebuild flag.
 */
package monitor;

import java.util.List;

final class Channel
{
    final RangeMonitor	owner;
    Channel(RangeMonitor owner)
    {
        this.owner=owner;
    }
	List<Sample> samples;
	Stats stats;
	String name;
	String unit;
	boolean pending;
}
