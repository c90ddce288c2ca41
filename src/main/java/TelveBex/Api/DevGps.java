package TelveBex.Api;

/**
 * Device row holding group and device names with a LivGps position.
 */
public class DevGps {    //GPS CARS
   // Id and Time
   public int     devid ;
   public int     grpid ;
   public int     chan  ;
   public int     time  ;
   // Stat
   public int     stat  ;
   // Names
   public String  gname ;
   public String  dname ;
   public String  gpsnm ;
   // Lat and Lon
   public LivGps  gps   ;
}
