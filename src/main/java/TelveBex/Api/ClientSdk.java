package TelveBex.Api;

import TelveBex.Page.PagePlay;
import TelveBex.Page.PageSetB;
import TelveBex.Page.R;
import TelveBex.Page.ServiceSun;

import UiBase.ErrorListener;
import UiBase.MessageBox;
import UiBase.StorageUtil;

import audio.AudioPlayback;

import android.content.Context;

/**
 * Static facade over the native platsdk library. The native methods are instance methods, so every
 * public wrapper goes through one lazily created instance, and the first wrapper call of any kind
 * also registers that instance as the MessageBox listener. The code in this class treats a native
 * return of 0 as success; other codes can be turned into text with getError.
 */
public class ClientSdk implements ErrorListener {
	
	static {
		// Runs once when the class is first used; if the library cannot be loaded, class
		// initialization fails and no member of ClientSdk can be used.
		System.loadLibrary("platsdk") ;
	}
	
	private native int  PlatSdkInit() ;
	private native int  PlatSdkExit() ;
	private native int  SetMainPath( String MainP, String TempP ) ;
	private native int  SetServer( String Ipaddr , int Port ) ;
	// UserId
	private native int  UserLogin( String Usr, String Psw ) ;
	private native int  UserIdGet() ;
	private native int  UserLogout() ;
	// User Auth
	private native int  UsrCmnAuth() ;
	private native int  UsrCarAuth() ;
	private native int  UsrPtzAuth() ;
	private native int  TalkAuth() ;
	// Live Data
	private native int  RefreshLive() ;
	/**
	 * Live data is written into the object passed in rather than returned; the int result is a
	 * status code.
	 */
	private native int  GetDevLivDor( int devid, LivDor devLiv ) ;
	private native int  GetDevLivSns( int devid, LivSns devLiv ) ;
	private native int  GetDevLivGps( int devid, LivGps devLiv ) ;
	private native int  GetDevLivAmx( int devid, LivAmx devLiv ) ;
	private native int  GetDevLivBat( int devid, LivBat devLiv ) ;
	private native int  GetDevLivAcd( int devid, int chipid, LivAcd devLiv ) ;
	private native int  GetDevLivAmt( int devid, int chipid, LivAmt devLiv ) ;
	// User Group
	private native int  GetDevGrpTab( DevGroup[] devGrp ) ;
	// Channel Inform
	private native int  GetDevChnInf( int devid, DevChan devChn ) ;
	// Device Inform
	private native int  GetDevInfDox( int devid, InfDouX devInf ) ;
	private native int  GetDevInfDix( int devid, InfDinX devInf ) ;
	private native int  GetDevInfAix( int devid, InfAinX devInf ) ;
	private native int  GetDevInfSns( int devid, InfSens devSns ) ;
	// GPIO
	private native int  GpioStatNew( int fats, GpioInfo[] Infts, int nums ) ;
	private native int  GpioStatGet( int fats, GpioInfo[] Infts, int nums ) ;
	private native int  GpioStatSet( int fats, int point, int statu ) ;
	// Dev CMD
	private native int  DoDorControl( int devid, int dochn, int outval[] ) ;
	private native int  DoIfrControl( int devid, int devn, int dvno, int mode ) ;
	private native int  DoAmxControl( int devid, int devn, int amxnum[] ) ;
	private native int  DoAcdControl( int devid, int chipid, int acd0l1[] ) ;
	// Dev Status
	private native int  GetIfrStatus( int devid, DvxIfrStat stat ) ;
	private native int  GetAcdStatus( int devid, DvxAcdStat stat ) ;
	private native int  GetAmxStatus( int devid, DvxAmxStat stat ) ;
	private native int  GetDorStatus( int devid, DvxDorStat stat ) ;
	// Local Set
	private native int  SetLocalSet( LocSet setValue ) ;
	/**
	 * Fills the passed LocSet; its fields are read only after a 0 return, as videoAutoOpen and
	 * videoAutoStop do.
	 */
	private native int  GetLocalSet( LocSet getValue ) ;
	// Message
	private native int  PlatMesgDev( int devid, int level, String title, String msgBox ) ;
	private native int  PlatMesgUsr( int UserId, int level, String title, String msgBox ) ;
	private native int  PlatMesgBrt( String msgBox ) ;
	// push message
	private native int  PlatMesgRpt( String token ) ;
	private native int  PlatMesgGet( MsgInf oneMSG ) ;
	// Desk History
	private native int  GetLoginHis( LoginUser[] getUsers, int itemNum ) ;
	// Video Set
	private native int  SnapShoot( int chan ) ;
	private native int  PtzControl( int dev, int vchn, int action, int speed ) ;
	private native int  PlayVideo( int devid, int vchn ) ;
	private native int  PlayStat( int devid, int vchn ) ;
	private native int  StopVideo( int devid, int vchn ) ;
	// Video Audio
	private native int  AudioPlaySet( int chan ) ;
	// for talking(broadcast)
	private native int  GetTalkPcm( int devid, int vchn, byte[] pcmbuff, int size ) ;
	private native int  SetTalkPcm( int devid, int vchn, byte[] pcmbuff, int size ) ;
	private native int  StartTalk( int devid, int vchn ) ;
	private native int  CloseTalk( int devid, int vchn ) ;
	// Audio Transfer
	private native int  GetAudio( int devid, int vchn, byte[] buff, int size ) ;
	// Recoder File Download
	private native int  RecdFileDwn( RecFile RecdF, int ReplSet ) ;
	private native int  RecdStatDwn() ;
	// Car, group and fleet lists
	private native int  GetCarsList( int groupid, CarsInf[] cars ) ;
	private native int  GetUsrgList( int gtype, UsrgInf[] grps ) ;
	private native int  GetFletList( int gtype, CarsInf[] flts ) ;
	// Log Class
	private native int  LogAmxPageGet( LogOpt qOpt, LivAmx[] amx, int nums, PageInf PageI ) ;
	private native int  LogSnsPageGet( LogOpt qOpt, LivSns[] sns, int nums, PageInf PageI ) ;
	private native int  LogAlmPageGet( LogOpt qOpt, DevAlm[] amx, int nums, PageInf PageI ) ;
	private native int  LogAxiPageGet( LogOpt qOpt, LivAinx[] amx, int nums, PageInf PageI ) ;
	private native int  LogAixPageGet( LogOpt qOpt, LivAinx[] amx, int nums, PageInf PageI ) ;
	private native int  LogSsiPageGet( LogOpt qOpt, LivSns[] sns, int nums, PageInf PageI ) ;
	private native int  LogLgcPageGet( LgcOpt LgcO, LgcInf[] lgc, PageInf PageI ) ;
	private native int  PlatMsgPage(  MsgOpt qOpt, MsgInf[] msg, int nums, PageInf PageI ) ;
	private native int  LocAlmPageGet( int devid, DevAlm[] alm, int nums ) ;
	private native int  GetAlmEnable( int devid ) ;
	private native int  SetAlmEnable( int devid, int enable ) ;
	private native int  GetDevAlmInf( int devid, DevAlm devAlm ) ;
	private native int  GetAlarmType( DevAlmType[] devAlm ) ;
	// Local Interface
	private native String GetError( int errcode ) ;
	private native String Version() ;
	// Displayer Interface
	private native int  DisplayInit( byte[] ItfBuff, byte[] ImgBuff ) ;
	private native int  DisplayExit() ;

	/**
	 * static content
	 */
	private static ClientSdk  m_ClientSdk = null ;
	/**
	 * Java-side copy of the main path, used only by the path getters; null until setMainPath runs.
	 */
	private static String  m_MainPath = null ;
	private static String  m_LoginUsr = null ;
	/**
	 * Stays 0 until the first successful login and keeps its value after userLogout.
	 */
	private static int     g_PlatUser = 0    ;
	/**
	 * Shared scratch object that every videoAutoOpen and videoAutoStop call refills from the
	 * native settings.
	 */
	private static LocSet  m_LocalSet = new LocSet() ;
	/**
	 * Tracks only the outcome of the last userLogin or userLogout made through this class.
	 */
	private static boolean m_bUsrLogin= false ;

	/**
	 * Get pictures's full path of directory(end without char '/')
	 */
	public static String getSnapPath() {
		// Returns an empty string before setMainPath; a main path of /a gives /a/Snap.
		return (m_MainPath == null) ? "" : (m_MainPath + "/Snap")     ;
	}

	/**
	 * Get resources's full path of directory(end without char '/')
	 */
	public static String getResPath() {
		return (m_MainPath == null) ? "" : (m_MainPath + "/Resource") ;
	}

	/**
	 * Get Version of sdk
	 */
	public static String getVersion() {
		return getInstance().Version() ;
	}

	/**
	 * Get User Id
	 */
	public static int  getUserId() {
		return g_PlatUser ;
	}

	/**
	 * Check if user logined
	 */
	public static boolean userLogined() {
		return m_bUsrLogin ;
	}

	/**
	 * if is necessary to auto start video play
	 */
	public static boolean videoAutoOpen() {
		// APPCOR_FSSL ignores the local setting; for other corps a failed settings read counts as
		// off.
		if( AppCorp.getAppCorp() == AppCorp.APPCOR_FSSL ) {
			return true ;
		}
		if( getLocalSet( m_LocalSet ) == 0 ) {
			return ( m_LocalSet.videopn != 0 ) ;
		}
		return false ;
	}

	/**
	 * if is necessary to auto stop video play
	 */
	public static boolean videoAutoStop() {
		// APPCOR_FSSL never auto-stops; for other corps a failed settings read counts as off.
		if( AppCorp.getAppCorp() == AppCorp.APPCOR_FSSL ) {
			return false ;
		}
		if( getLocalSet( m_LocalSet ) == 0 ) {
			return ( m_LocalSet.videstp != 0 ) ;
		}
		return false ;
	}

	/**
	 * Get login user name
	 */
	public static String getLoginUsr() {
		return m_LoginUsr ;
	}

	/**
	 * copy raw resources to local files
	 * @param context The reference of Activity
	 */
	private static void copyRawResFile( Context context ) {
		// Each call writes one bundled raw resource to a local file under the given name.
		StorageUtil.saveResource( "client.xml", context.getResources().openRawResource( R.raw.client ) ) ;
		StorageUtil.saveResource( "stringsch.ini", context.getResources().openRawResource( R.raw.stringsch ) ) ;
		StorageUtil.saveResource( "mapgoogle", context.getResources().openRawResource( R.raw.mapgoogle ) ) ;
		StorageUtil.saveResource( "mapbaidu", context.getResources().openRawResource( R.raw.mapbaidu ) )   ;
		StorageUtil.saveResource( "mapgaode", context.getResources().openRawResource( R.raw.mapgaode ) )   ;
		StorageUtil.saveResource( "stat_alm.png", context.getResources().openRawResource( R.raw.stat_alm ) ) ;
		StorageUtil.saveResource( "stat_off.png", context.getResources().openRawResource( R.raw.stat_off ) ) ;
		StorageUtil.saveResource( "stat_onn.png", context.getResources().openRawResource( R.raw.stat_onn ) ) ;
		StorageUtil.saveResource( "chart.html", context.getResources().openRawResource( R.raw.chart ) )   ;
		StorageUtil.saveResource( "script", context.getResources().openRawResource( R.raw.script ) ) ;
		StorageUtil.saveResource( "jquery", context.getResources().openRawResource( R.raw.jquery ) ) ;
	}
	
	/**
	 * load client sdk: copy resources, set paths and initialize
	 */
	public static boolean loadClientSdk( Context context ) {
        // copy raw file
		copyRawResFile( context ) ;
		// Initialize JavaSdk
		JavaSdk.javaSdkInit() ;
		// set main path
		setMainPath( StorageUtil.getAppDir(), StorageUtil.getStorageRoot() ) ;
		// init callback function
		platSdkInit() ;
		// set message box
		MessageBox.setButtonTexts( "确定", "取消" ) ;
		// display init
		return PagePlay.initDisplay() ;
	}

	/**
	 * static instance get
	 */
	private static ClientSdk getInstance() {
		// Lazy creation without locking; the constructor has a side effect, so the first call also
		// installs the MessageBox listener.
		if( m_ClientSdk == null ) 
			m_ClientSdk = new ClientSdk() ;
		return m_ClientSdk ;
	}
	
	private ClientSdk() {
		// Lets MessageBox call errorString and quitBox on this instance.
		MessageBox.setListener( this ) ;
	}

	/**
	 * Initialize platform sdk
	 */
	public static int platSdkInit() {
		return getInstance().PlatSdkInit() ;
	}

	/**
	 * Exit platform sdk and display
	 */
	public static int platSdkExit() {
		// Shuts down the platform SDK before the display; both native results are ignored and 0 is
		// always returned.
		getInstance().PlatSdkExit()  ;
		getInstance().DisplayExit() ;
		return 0 ;
	}

	/**
	 * set mainpath and tempath
	 * @param MainP main path
	 * @param TempP temp path
	 */
	public static int setMainPath( String MainP, String TempP ) {
		// Cached before the native call, so the path getters return it even if SetMainPath fails.
		m_MainPath = MainP ;  //only used for get mainpath
		return getInstance().SetMainPath( MainP, TempP ) ;
	}

	/**
	 * set server address and port
	 */
	public static int serverSet( String DeskIP, int DeskPort ) {
		return getInstance().SetServer( DeskIP, DeskPort ) ;
	}

	/**
	 * User login
	 * @param String User Name
	 * @param String Password
	 */
	public static int userLogin( String UserId, String Password ) {
		// Cleared first, so a failed login leaves the user marked logged out even after an earlier
		// success.
		m_bUsrLogin = false ;
		int  rets = getInstance().UserLogin( UserId, Password ) ;
		if( rets == 0 ) {
			m_bUsrLogin = true ;
			m_LoginUsr = UserId ;
			// The numeric user id is read only after a successful login.
			g_PlatUser = getInstance().UserIdGet() ;
		}
		return rets ;
	}

	/**
	 * User logout
	 */
	public static void userLogout() {
		getInstance().UserLogout() ;
		// Cleared whatever the native logout returns; m_LoginUsr and g_PlatUser keep their last
		// values.
		m_bUsrLogin = false ;
	}

	/**
	 * Get local settings
	 * @param LocSet lib-lient set
	 */
	public static int getLocalSet( LocSet LocalSet ) {
		// The native side writes into the object passed in; read its fields only when 0 is
		// returned.
		return getInstance().GetLocalSet( LocalSet ) ;
	}

	/**
	 * Set local settings
	 * @param LocSet lib-lient set
	 */
	public static int setLocalSet( LocSet LocalSet ) {
		return getInstance().SetLocalSet( LocalSet ) ;
	}

	// User Authrity
	/**
	 * User Common Authrity Get
	 */
	public static int usrCmnAuth() {
		return getInstance().UsrCmnAuth() ;
	}

	/**
	 * User Car Control Authrity Get
	 */
	public static int usrCarAuth() {
		return getInstance().UsrCarAuth() ;
	}

	/**
	 * User Ptz Control Authrity Get
	 */
	public static int usrPtzAuth() {
		return getInstance().UsrPtzAuth() ;
	}

	/**
	 * User Talk (+Broadcast) Authrity Get
	 */
	public static int talkAuth() {
		return getInstance().TalkAuth() ;
	}

	/**
	 * Logining User's History
	 */
	public static int getLoginHis( LoginUser[] LoginHis, int itemNum ) {
		return getInstance().GetLoginHis( LoginHis, itemNum ) ;
	}

	/**
	 * Refresh live data list
	 */
	public static int refreshLive() {
		return getInstance().RefreshLive() ;
	}

	/**
	 * Get Door live data
	 */
	public static int getDevLivDor( int devid, LivDor devLiv ) {
		return getInstance().GetDevLivDor( devid, devLiv ) ;
	}

	/**
	 * Get IO live data
	 */
	public static int getDevLivSns( int devid, LivSns devLiv ) {
		return getInstance().GetDevLivSns( devid, devLiv ) ;
	}
	
	/**
	 * Get GPS live data
	 */
	public static int getDevLivGps( int devid, LivGps devLiv ) {
		return getInstance().GetDevLivGps( devid, devLiv ) ;
	}
	
	/**
	 * Get Siren live data
	 */
	public static int getDevLivAmx( int devid, LivAmx devLiv ) {
		return getInstance().GetDevLivAmx( devid, devLiv ) ;
	}

	/**
	 * Get Battery live data
	 */
	public static int getDevLivBat( int devid, LivBat devLiv ) {
		return getInstance().GetDevLivBat( devid, devLiv ) ;
	}

	/**
	 * Get Acc live data
	 */
	public static int getDevLivAcd( int devid, int chipid, LivAcd devLiv ) {
		return getInstance().GetDevLivAcd( devid, chipid, devLiv ) ;
	}
	
	/**
	 * Get Amt live data
	 */
	public static int getDevLivAmt( int devid, int chipid, LivAmt devLiv ) {
		return getInstance().GetDevLivAmt( devid, chipid, devLiv ) ;
	}

	/**
	 * Get Device Group Tab inform
	 */
	public static int getDevGrpTab( DevGroup[] DevGroup ) {
		return getInstance().GetDevGrpTab( DevGroup ) ;
	}
	
	/**
	 * Get Device Channel inform
	 */
	public static int getDevChnInf( int devid, DevChan devChn ) {
		return getInstance().GetDevChnInf( devid, devChn ) ;
	}
	
	/**
	 * Get Digital Input inform
	 */
	public static int getDevInfDix( int devid, InfDinX devInf ) {
		return getInstance().GetDevInfDix( devid, devInf ) ;
	}
	
	/**
	 * Get Digital Out inform
	 */
	public static int getDevInfDox( int devid, InfDouX devInf ) {
		return getInstance().GetDevInfDox( devid, devInf ) ;
	}
	
	/**
	 * Get Analog Input inform
	 */
	public static int getDevInfAix( int devid, InfAinX devInf ) {
		return getInstance().GetDevInfAix( devid, devInf ) ;
	}
	
	/**
	 * Get Device Sensor inform
	 */
	public static int getDevInfSns( int devid, InfSens devInf ) {
		return getInstance().GetDevInfSns( devid, devInf ) ;
	}	
	/**
	 * Get Alarm Enable
	 */
	public static int getAlmEnable( int devid ) {
		return getInstance().GetAlmEnable( devid ) ;
	}
			
	/**
	 * set Alarm Enable
	 */
	public static int setAlmEnable( int devid, int enable ) {
		return getInstance().SetAlmEnable( devid, enable ) ;
	}

	/**
	 * local Alarm Pack Get
	 */
	public static int locAlmPageGet( int devid, DevAlm[] alarms, int nums ) {
		return getInstance().LocAlmPageGet( devid, alarms, nums ) ;
	}

	/**
	 * Get the Alarm Parameter of device
	 */
	public static int getDevAlmInf( int devid, DevAlm LogAlams ) {
		return getInstance().GetDevAlmInf( devid, LogAlams ) ;
	}
	
	/**
	 * Get the All Alarm Type Table
	 */
	public static int getAlarmType( DevAlmType[] LogAlams ) {
		return getInstance().GetAlarmType( LogAlams ) ;
	}

	/**
	 * Set Doors Control
	 */
	public static int doDorControl( int devid, int dochn, int outval[] ) {
		return getInstance().DoDorControl( devid, dochn, outval ) ;
	}
	
	/**
	 * Set Ifr Control
	 */
	public static int doIfrControl( int devid, int devn, int dvno, int mode ) {
		return getInstance().DoIfrControl( devid, devn, dvno, mode ) ;
	}
	
	/**
	 * Set Siren And Audio Control
	 */
	public static int doAmxControl( int devid, int devn, int amxnum[] ) {
		return getInstance().DoAmxControl( devid, devn, amxnum ) ;
	}

	/**
	 * Set Acc Control
	 */
	public static int doAcdControl( int devid, int chipid, int acd0l1[] ) {
		return getInstance().DoAcdControl( devid, chipid, acd0l1 ) ;
	}
	
	/**
	 * Get Ifr Status
	 */
	public static int getIfrStatus( int devid, DvxIfrStat stat ) {
		return getInstance().GetIfrStatus( devid, stat ) ;
	}
	
	/**
	 * Get Acc Status
	 */
	public static int getAcdStatus( int devid, DvxAcdStat stat ) {
		return getInstance().GetAcdStatus( devid, stat ) ;
	}

	/**
	 * Get Siren And Audio Status
	 */
	public static int getAmxStatus( int devid, DvxAmxStat stat ) {
		return getInstance().GetAmxStatus( devid, stat ) ;
	}

	/**
	 * Get Doors Status
	 */
	public static int getDorStatus( int devid, DvxDorStat stat ) {
		return getInstance().GetDorStatus( devid, stat ) ;
	}
	
	/**
	 * get Group Car Id list
	 */
	public static int getCarsList( int groupid, CarsInf[] cars ) {
		return getInstance().GetCarsList( groupid, cars ) ;
	}

	/**
	 * get Group List
	 */
	public static int getUsrgList( int gtype, UsrgInf[] grps ) {
		return getInstance().GetUsrgList( gtype, grps ) ;
	}

	/**
	 * get Flet List
	 */
	public static int getFletList( int gtype, CarsInf[] flts ) {
		return getInstance().GetFletList( gtype, flts ) ;
	}
	
	/**
	 * Log page queries
	 */
	public static int logAmxPageGet( LogOpt qOpt, LivAmx[] amx, int nums, PageInf PageI ) {
		return getInstance().LogAmxPageGet( qOpt, amx, nums, PageI ) ;
	}

	public static int logSnsPageGet( LogOpt qOpt, LivSns[] sns, int nums, PageInf PageI ) {
		return getInstance().LogSnsPageGet( qOpt, sns, nums, PageI ) ;
	}

	public static int logSsiPageGet( LogOpt qOpt, LivSns[] sns, int nums, PageInf PageI ) {
		return getInstance().LogSsiPageGet( qOpt, sns, nums, PageI ) ;
	}

	public static int logAlmPageGet( LogOpt qOpt, DevAlm[] amx, int nums, PageInf PageI ) {
		return getInstance().LogAlmPageGet( qOpt, amx, nums, PageI ) ;
	}

	public static int logAxiPageGet( LogOpt qOpt, LivAinx[] amx, int nums, PageInf PageI ) {
		return getInstance().LogAxiPageGet( qOpt, amx, nums, PageI ) ;
	}
	
	public static int logAixPageGet( LogOpt qOpt, LivAinx[] amx, int nums, PageInf PageI ) {
		return getInstance().LogAixPageGet( qOpt, amx, nums, PageI ) ;
	}
	
	public static int logLgcPageGet( LgcOpt LgcO, LgcInf[] lgc, PageInf PageI ) {
		return getInstance().LogLgcPageGet( LgcO, lgc, PageI ) ;
	}
	
	public static int platMsgPage( MsgOpt qOpt, MsgInf[] msg, int nums, PageInf PageI ) {
		return getInstance().PlatMsgPage( qOpt, msg, nums, PageI ) ;
	}
	
	/**
	 * send Message
	 */
	public static int platMesgDev( int devid, int level, String title, String msgBox ) {
		return getInstance().PlatMesgDev( devid, level, title, msgBox ) ;
	}

	public static int platMesgUsr( int UserId, int level, String title, String msgBox ) {
		return getInstance().PlatMesgUsr( UserId, level, title, msgBox ) ;
	}

	public static int platMesgBrt( String msgBox ) {
		return getInstance().PlatMesgBrt( msgBox ) ;
	}

	/**
	 * push message token report
	 */
	public static int platMesgRpt( String token ) {
		return getInstance().PlatMesgRpt( token ) ;
	}
	
	/**
	 * Get Message
	 */
	public static int platMesgGet( MsgInf oneMsg ) {
		return getInstance().PlatMesgGet( oneMsg ) ;
	}

	/**
	 * Get GPIO status
	 */
	public static int getGpioStat( int fats, GpioInfo[] Infts, int nums ) {
		return getInstance().GpioStatGet( fats, Infts, nums ) ;
	}
			
	/**
	 * New GPIO status list
	 */
	public static int newGpioStat( int fats, GpioInfo[] Infts, int nums ) {
		return getInstance().GpioStatNew( fats, Infts, nums ) ;
	}
	
	/**
	 * Set GPIO status
	 */
	public static int setGpioStat( int fats, int point, int statu ) {
		return getInstance().GpioStatSet( fats, point, statu ) ;
	}

	/**
	 * Download recorde file
	 */
	public static int recdFileDwn( RecFile RecdF, int ReplSet ) {
		return getInstance().RecdFileDwn( RecdF, ReplSet ) ;
	}
	
	/**
	 * Get recorde download status
	 */
	public static int recdStatDwn() {
		return getInstance().RecdStatDwn() ;
	}
	
	/**
	 * PTZ control
	 */
	public static int ptzControl( int dev, int vchn, int action, int speed ) {
		return getInstance().PtzControl( dev, vchn, action, speed ); 
	}
	
	/**
	 * Get Audio Frame
	 */
	public static int getAudio( int devid, int vchn, byte[] buff, int size ) { 
		return getInstance().GetAudio( devid, vchn, buff, size ) ;
	}

	/**
	 * for talking(broadcast)
	 */
	public static int getTalkPcm( int devid, int vchn, byte[] pcmbuff, int size ) {
		return getInstance().GetTalkPcm( devid, vchn, pcmbuff, size ) ;
	}

	public static int setTalkPcm( int devid, int vchn, byte[] pcmbuff, int size ) {
		return getInstance().SetTalkPcm( devid, vchn, pcmbuff, size ) ;
	}
	
	public static int startTalk( int devid, int vchn ) {
		return getInstance().StartTalk( devid, vchn ) ;
	}

	public static int closeTalk( int devid, int vchn ) {
		return getInstance().CloseTalk( devid, vchn ) ;
	}

	/**
	 * Video functions
	 */
	public static int snapShoot( int chan ) {
		return getInstance().SnapShoot( chan ) ;
	}
	
	public static int playVideo( int devid, int vchn ) {
		// Audio playback starts only if the video opened.
		int ret = getInstance().PlayVideo( devid, vchn ) ;
		if( ret == 0 ) {
			AudioPlayback.start( devid, vchn ) ;
		}
		return ret ;
	}
	
	/**
	 * for Video Stat Check : Playing or not ?
	 */
	public static int playStat( int devid, int vchn ) {
		return getInstance().PlayStat( devid, vchn ) ;
	}

	public static int stopVideo( int devid, int vchn ) {
		// Audio is stopped first and always, before the native stop and whatever it returns; this
		// stop takes no device or channel.
		AudioPlayback.stop() ;
		return getInstance().StopVideo( devid, vchn ) ;
	}
	
	public static int audioPlaySet( int chan ) {
		return getInstance().AudioPlaySet( chan ) ;
	}
	
	/**
	 * Get The Error text
	 */
	public static String getError( int errocd ) { 
		return getInstance().GetError( errocd ) ;
	}

	/**
	 * Translate error code to text
	 */
	@Override
	public String errorString( int errcod ) { 
		// Same translation as getError, reached through the ErrorListener interface.
		return getInstance().GetError( errcod ) ;
	}
	
	/**
	 * Display Initialize
	 */
	public static int displayInit( byte[] ItfBuff, byte[] ImgBuff ) {
		return getInstance().DisplayInit( ItfBuff, ImgBuff ) ;
	}
	
	// Implements ErrorListener interface
	@Override
	public boolean quitBox() {
		// Deactivating JavaSdk and refreshing the alarm channels happen every time, before the
		// msgquit check.
		boolean ret = false ;
		// Reads settings through PageSetB, not the native GetLocalSet.
		LocSet localset = PageSetB.getLocalSet() ;
		JavaSdk.setActive( false ) ;
		ServiceSun.refreshAlarmChannels() ;
		// When msgquit is 0 the SDK and display are shut down and true is returned; any other
		// value leaves them running and returns false.
		if( localset.msgquit == 0 ) {
			platSdkExit() ;
			ret = true ;
		}
		return ret ;
	}
}
