package TelveBex.Api;

/**
 * One device inside a DevGroup, with float lat and lon.
 */
public class DevInfo {
   // Id and Name
   public int     devid ;
   public int     grpid ;
   public int     stat  ;
   public int     chan  ;
   public String  name  ;
   // Lat and Lon
   public float   lat ;
   public float   lon ;
}
