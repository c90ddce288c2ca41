package TelveBex.Api;

/**
 * Shared record for the alarm log pages, the local alarm list and getDevAlmInf.
 */
public class DevAlm {    // Log and Alarm
   // Id and Time
   public int     devid ;
   public int     chan  ;
   public int     num   ;
   public int     time  ; 
   public int     type  ;
   public String  tnam  ;  //alarm	
   public int     chsb  ;
   public String  tsub  ;  //alarm sub type
   // Address
   public String  addr  ;
   // Ainx
   public int     start ;
   public float   fval  ; 
   public float   fref  ;
   public String  fnam  ;
   public String  funt  ;
   public int     stat  ;
   // DeviceId Name
   public String  name  ;
   public String  gnam  ;

   public String  memo  ;
}
