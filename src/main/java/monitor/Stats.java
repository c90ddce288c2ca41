/*
 * Running figures for one channel: bounds, breach counts, current value, extremes with their
 * times, trend and plot range. RangeMonitor updates them in place and returns the object itself.
 */
package monitor;

public final class Stats
{
    public float upper      ;
    public float lower		;
    public long  upCount	;
    public long  downCount	;
    public long  count		;
    public float current	;	
    public long  lastTime	;
    public float max		;
    public long  maxTime	;
    public float min		;
    public long  minTime	;
    public long trend  		;          
    public int plotTop      ;
    public int plotBottom   ;
    public int changed	    ;
    public long deltaTime   ;
    public float deltaValue	;
}
