/*
 * Keeps a rolling history of float readings for 32 channels and running statistics for each
 * channel: breach counts against an upper and lower bound, max and min with their times, trend,
 * and a plot range. update drops the oldest sample from every channel until channel 0 is within
 * the count limit or time window. It then appends one reading per channel and folds it into the
 * stats. When a dropped sample had set a channel's max or min, resetChannel clears that channel's
 * stats and marks it pending, and processPending replays the remaining samples to rebuild them.
 * add stores readings without stats, reset empties everything, and describe and formatCurrent
 * render the stats as text.
 */
package monitor;

import TelveBex.Api.AppCorp;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public final class RangeMonitor
{
    /**
     * The constructor fills this with 32 channels. Accessors other than setBounds index it
     * directly, so an index outside 0..31 makes ArrayList.get throw IndexOutOfBoundsException.
     */
    private List<Channel> channels = null;
    /**
     * Maximum samples kept per channel; zero makes trimming use the time window instead.
     */
    private int 	     limit  = 0;
    /**
     * Age limit used when limit is zero, in the same units as the time stamps passed to update.
     */
    private long          window = 30000L;
    /**
     * Newest accepted time stamp; update and add ignore any call whose time is not strictly
     * greater.
     */
    private long          lastTime = 0;
    
    public RangeMonitor()
    {
        lastTime = 0;
        channels = new ArrayList<Channel>();
        // Channels are created once and never replaced. maxTime and minTime start at zero, which
        // updateExtremes reads as no extreme yet.
        for (int i = 0; i < 32; i++)
        {
            Channel ch = new Channel(this);
            ch.samples = new ArrayList<Sample>();
            ch.stats = new Stats();
            ch.pending = false;
            ch.name = "";
            ch.unit = "";
            ch.stats.upCount = 0;
            ch.stats.downCount = 0;
            channels.add(ch);
        }
    }
    
    /**
     * Takes effect on the next update, which trims any excess samples then.
     */
    public final void setLimit(int value)
    {
        this.limit = value;
    }
    
    public final void reset()
    {
        this.lastTime = 0L;
        // resetAll zeroes the counters and extreme times of channels not already pending and marks
        // them pending; the loop then clears every flag and sample list, so nothing is replayed
        // later.
        resetAll();
        for (int i = 0; i < channels.size(); i++)
        {
            Channel ch = channels.get(i);
            if (ch != null)
            {
                ch.pending=false;
                ch.samples.clear();
            }
        }
    }
    
    /**
     * With reprocessAll, every channel not already pending is reset first, so all channels with
     * samples are rebuilt from scratch. Each pending channel with samples is replayed oldest to
     * newest through the same four updates that update applies. A pending channel with no samples
     * keeps its flag.
     */
    public final void processPending(boolean reprocessAll)
    {
        if (reprocessAll)
        {
            resetAll();
        }
        for (int i = 0; i < channels.size(); i++)
        {
            Channel ch = channels.get(i);
            if ((ch == null) || (ch.samples.size() <= 0) || (!ch.pending)) continue;
            ch.pending = false;
            for (int j = 0; j < ch.samples.size(); j++)
            {
                Sample s = ch.samples.get(j);
                if (s != null)
                {
                    countBreaches(ch.stats, s.value);
                    updateExtremes(ch.stats, s.time, s.value);
                    updateTrend(ch.stats,   s.time, s.value);
                    updatePlotBounds(ch.stats);
                }
            }
        }
    }

    /**
     * Returns the live Stats of the channel at index count once that channel holds more than one
     * sample. Returns null when time is not newer than lastTime, when count is outside the
     * channels or values, or when that channel holds only its first sample.
     */
    public final Stats update(long time, int count, float[] values)
    {
        Stats s=null;
        if (this.lastTime < time)
        {
            this.lastTime = time;
            // drop the oldest sample of every channel while the count limit or the time window is exceeded
            while (true)
            {
                // Channel 0 alone decides how many samples go. Each round removes the head of
                // every non-empty channel, which keeps channels aligned when they were filled
                // together.
                Channel ch = channels.get(0);
                if ((ch == null) || (ch.samples.size() <= 0)) break;
                Sample f = ch.samples.get(0);
                if (f == null) break;
                long cc = ch.samples.size();
                // With limit 3 and three samples held, 3 > 3 fails and one sample is dropped, so
                // the count is 3 again after the append. With limit 0, a new time of 40000 and an
                // oldest time of 5000, the age of 35000 exceeds the 30000 window, so the head is
                // dropped.
                if ((limit != 0) ? (limit > cc) : (time - f.time <= this.window)) break;
                for (int j = 0; j < this.channels.size(); j++)
                {
                    Channel chn = this.channels.get(j);
                    if ((chn != null) && (chn.samples.size() > 0))
                    {
                        Sample f1 = chn.samples.get(0);
                        chn.samples.remove(0);
                        // Dropping the sample that set max or min resets and marks the channel;
                        // processPending below rebuilds it from what remains. A breach is taken
                        // back only where countBreaches counted it and no reset has cleared it.
                        if (chn.stats.maxTime == f1.time) this.resetChannel(j);
                        if (chn.stats.minTime == f1.time) this.resetChannel(j);
                        boolean counted = !chn.pending && chn.stats.upper != chn.stats.lower;
                        if (counted && chn.stats.upper <= f1.value) chn.stats.upCount--;
                        if (counted && chn.stats.lower >= f1.value) chn.stats.downCount--;
                    }
                }
            }
            // Must run before the new values are appended: otherwise a pending channel would count
            // the new sample once incrementally and again in the replay.
            this.processPending(false);
    		int c = channels.size();
    		
    		// Values beyond the 32 channels are ignored, and a shorter array leaves the remaining
    		// channels without a sample for this time.
    		for ( int k=0; k<c && k<values.length; k++ )
    		{
    			Channel chl = channels.get(k);
    
    			if ( chl==null ) 
    			    continue;
                Sample frs = new Sample();
                frs.time = time;
                frs.value= values[k];
                chl.samples.add( frs );
     		    Stats stats = chl.stats;
    		    updateExtremes(stats, time, values[k]);
    		    countBreaches(stats,values[k]);
    		    // updateTrend reads current before overwriting it, so the trend compares against
    		    // the previous reading.
    		    updateTrend(stats,   time, values[k]);
    		    updatePlotBounds(stats);           
    		        		    
    		    if ( k==count && chl.samples.size()>1 )
    		    {
    		      s=chl.stats;
    		    }
    		}               
    		return s;
        }
        return s;
    }
    
    /**
     * Appends one sample per channel without trimming and without touching stats or pending flags.
     * The stats reflect these samples only after a reset marks the channel pending, for example
     * via processPending(true). A value above 1.7014117E+38F is skipped for that channel only, and
     * lastTime still advances.
     */
    public final void add(long time, float[] values)
    {
        if (lastTime >= time) return;
        lastTime = time;
        
        int c=channels.size();
        
        for (int i=0;i<c&&i<values.length ; i++)
        {
            Channel channel=channels.get(i);
            if (channel==null) continue;
            if ( values[i] > 1.7014117E+38F ) continue;
            Sample rs=new Sample();
            rs.time = lastTime;
            rs.value= values[i];
            channel.samples.add(rs);
        }
    }
     
    
    public final String getName(int channelId)
    {
        String name = ""; 
        Channel c = channels.get(channelId);
        return c==null?name:c.name;
    }
    
    public final String getUnit(int index)
    {
        String unit = ""; 
        Channel channel = channels.get(index);
        return channel==null?unit:channel.unit;
    }
    
    
    public final void setLabels(int index, String name, String unit)
    {
        Channel channel = channels.get(index);
        if (channel == null) return;
        channel.name = name;
        channel.unit  = unit;
    }
    
    
    /**
     * Out-of-range indexes are ignored here. Counters for samples already held are not recomputed,
     * and equal bounds turn breach counting off. The plot range is seeded 10 past each bound after
     * truncation to int, so an upper bound of 75.6 gives a plotTop of 85.
     */
    public final void setBounds(int index, float upperBound, float lowerBound)
    {
        if ((index < 0) || (index >= channels.size())) return;
        Channel channel = channels.get(index);
        if (channel == null) return;
        channel.stats.upper = upperBound;
        channel.stats.lower = lowerBound;
        channel.stats.plotTop = ((int)upperBound + 10);
        channel.stats.plotBottom = ((int)lowerBound - 10);
    }
      
    
    /**
     * Returns "-" when there are no samples or current exceeds the threshold add uses. Otherwise
     * it returns three decimals, so 12.3456 becomes "12.346".
     */
    public final String formatCurrent(int channelId)
    {
        String s="-";
        Channel chl=channels.get(channelId);
        if (chl==null)
        {
           return s; 
        }
        if (chl.samples.size() > 0)
        {
            if ( chl.stats.current>1.7014117E+38F ) return s;
    		DecimalFormat df = new DecimalFormat("0.000");
    		return df.format(chl.stats.current);
        }
        return s;
    }
    
    /**
     * Returns the channel's own list, not a copy; edits to it reach the stats only through a later
     * replay.
     */
    public final List<Sample> getSamples(int channelId)
    {
        Channel channel = channels.get(channelId);
        if (channel == null) return null;
        return channel.samples;
    }
    

    
    /**
     * Refreshes count from the sample list, then returns the channel's own Stats, which later
     * update calls keep changing.
     */
    public final Stats getStats(int channelId)
    {
    	Channel ch = channels.get( channelId );
    	if ( ch==null ) return null;
    	ch.stats.count=ch.samples.size();
    	return ch.stats;
    }
    
        
    /**
     * Builds a five-line report: bounds and current value, max and min with their times, breach
     * counts with the sample count, and trend. SimpleDateFormat treats the time stamps as
     * milliseconds since the epoch. Returns an empty string when there are no samples.
     */
    public final String describe(int channelId)
    {
        String s = "";
        // The AppCorp.APPCOR_FSSL branch reads the channel directly, appends the unit to each
        // value and uses a two-digit year. The other branch goes through getStats, shows no units
        // and prints the bounds as unset when upper equals lower.
        if (AppCorp.getAppCorp() == AppCorp.APPCOR_FSSL)
        {
            Channel channel = channels.get(channelId);
            if (channel == null) return null;
            Stats stats = channel.stats;
            if (stats == null) return "";
            stats.count = channel.samples.size();
            if (stats.count <= 0L) return "";
            SimpleDateFormat df1 = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
            // ".000" drops the leading zero, so 0.5 prints as ".500", while the "0.000" below
            // gives "0.500".
            DecimalFormat df3 = new DecimalFormat(".000");
            s = "基本信息: 上限:" + stats.upper + channel.unit + ",下限:" + stats.lower + channel.unit + ",当前值:" + stats.current + channel.unit + "\n";
            s = s + "最  大  值: " + df3.format(stats.max) + channel.unit + ",时间:" + df1.format(stats.maxTime) + "\n";
            s = s + "最  小  值: " + df3.format(stats.min) + channel.unit + ",时间:" + df1.format(stats.minTime) + "\n";
            s = s + "异常情况: " + stats.upCount + "次超上限," + stats.downCount + "次超下限,统计次数:" + stats.count + "次\n";
            s = s + "数据趋势: " + trendText(stats) + "\n";
        }
        else
        {
            
            Stats stats = getStats(channelId);
            if (stats == null)  return "";
            if (stats.count <= 0L) return "";
            SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            DecimalFormat df3 = new DecimalFormat("0.000");
            s = "    基本信息: 上限:" + stats.upper + ",下限:" + stats.lower + ",当前值:" + stats.current + "\n";
            if (stats.upper == stats.lower)
            {
                s = "    基本信息: 上限:未设置,下限:未设置,当前值:" + stats.current + "\n";
            }
            s = s + "    最  大  值: " + df3.format(stats.max) + ",时间:" + df1.format(stats.maxTime) + "\n";
            s = s + "    最  小  值: " + df3.format(stats.min) + ",时间:" + df1.format(stats.minTime) + "\n";
            s = s + "    异常情况: " + stats.upCount + "次超上限," + stats.downCount + "次超下限,统计次数:" + stats.count + "次\n";
            s = s + "    数据趋势: " + trendText(stats) + "\n";
        }
        return s;
    }
  
	/**
	 * Any trend other than -1 or 1, including 0, maps to the third wording.
	 */
	private static String trendText( Stats stats )
	{
		if ( stats.trend==-1 ) return "下降";
		else if ( stats.trend==1 ) return "上升";
		else return "不变"; 
	}
	
	/**
	 * Equal upper and lower mean no bounds are set, so nothing is counted. Both tests are
	 * inclusive: with an upper bound of 80, a value of 80 counts as an upper breach.
	 */
	private static void countBreaches(Stats stats, float value)
	{
	  if (stats.upper == stats.lower) return;
	  else
	  {
	    if (stats.upper <= value) stats.upCount += 1L;
	    if (stats.lower >= value) stats.downCount += 1L;
	  }
	}
	
	/**
	 * A zero maxTime or minTime marks the extreme as unset, so the first value always takes it.
	 * Ties move the time to the newer sample, so dropping an older equal sample in update does not
	 * reset the channel.
	 */
	private static void updateExtremes(Stats stats, long time, float value)
	{
	  if ((stats.maxTime == 0L) || (stats.max <= value))
	  {
	    stats.maxTime = time;
	    stats.max = value;
	  }
	  if ((stats.minTime == 0L) || (stats.min >= value))
	  {
	    stats.minTime = time;
	    stats.min = value;
	  }
	}
	
	private void resetAll()
	{
	  for (int i = 0; i < this.channels.size(); i++)
	  {
	    resetChannel(i);
	  }
	}
	
	/**
	 * Swaps the bounds in place if upper is below lower. The range covers max and min with a
	 * margin of 10, widened to 10 past the bounds when bounds are set; changed becomes 1 only when
	 * either truncated edge moves. With bounds 80/20, max 85 and min 30, top is 95 because it
	 * already exceeds 90, and bottom is 10 because the lower bound wins over 20.
	 */
	private static void updatePlotBounds(Stats stats) 
	{
		if ( stats.upper<stats.lower )
		{
			float temp = stats.upper;
			stats.upper= stats.lower;
			stats.lower= temp;
		}
	    float level=Math.abs(stats.upper-stats.lower);
	    float top = stats.max + 10.0F;
	    if (level!=0 && top < stats.upper + 10.0F) top = stats.upper + 10.0F;
	    
	    float bottom = stats.min - 10.0F;
	    if (level!=0 && bottom > stats.lower - 10.0F) bottom = stats.lower - 10.0F;
	    stats.changed = 0;
	    if (((int)top != stats.plotTop)||((int)bottom != stats.plotBottom))
	    {
	      stats.plotTop = ((int)top);
	      stats.plotBottom = ((int)bottom);
	      stats.changed = 1;
	    }
	}
	  /**
	   * Trend is 1 or -1 only when the value moves more than 0.001 from the previous current. It
	   * is 0 for the first sample after a reset, since lastTime is then 0.
	   */
	  private static void updateTrend(Stats stats, long time, float value)
	  {
	    stats.trend = 0L;
	    if (stats.lastTime != 0L)
	    {
	      if (value > stats.current + 0.001D) stats.trend = 1L;
	      if (value < stats.current - 0.001D) stats.trend = -1L;
	    }
	    stats.deltaTime = (time - stats.lastTime + time);
	    stats.deltaValue = (value - stats.current + value);
	    stats.lastTime = time;
	    stats.current = value;
	  }
	  
	  /**
	   * Does nothing for a pending channel, so several resets before a replay clear the stats only
	   * once. The max and min values stay, but the zeroed times make updateExtremes replace them.
	   * The plot range is reseeded from the bounds as in setBounds.
	   */
	  private void resetChannel(int channelIndex)
	  {
	    Channel channel = this.channels.get(channelIndex);
	    if ((channel == null) || (channel.pending)) return;
	    channel.pending = true;
	    channel.stats.upCount=0;
	    channel.stats.downCount=0;
	    channel.stats.maxTime=0;
	    channel.stats.minTime=0;
	    channel.stats.lastTime=0;
	    channel.stats.count=0;
	    channel.stats.plotTop = ((int)channel.stats.upper + 10);
	    channel.stats.plotBottom = ((int)channel.stats.lower - 10);
	  }
}
