/*
 * Holds a fixed configuration code; ClientSdk's video auto-open and auto-stop checks compare it
 * against APPCOR_FSSL.
 */
package TelveBex.Api;

public class AppCorp {
	/**
	 * app corp config
	 */
     public static final int APPCOR_RWTK  = 0 ;  
     public static final int APPCOR_FSSL  = 1 ;
     public static final int APPCOR_ZTKJ  = 2 ;
     
     /**
      * Being final, a different configuration takes a rebuild.
      */
     private static final int m_AppCorp = APPCOR_RWTK ;
     
     public static int getAppCorp() {
    	 return m_AppCorp ;
     }
	 
}
