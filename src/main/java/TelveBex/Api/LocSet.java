/*
 * Plain holder of local settings; JavaSdk reads msgpush and msgquit, where nonzero means alarms
 * are reported.
 */
package TelveBex.Api;

/**
 * 本地设置
 */
public class LocSet {
	public int audmute ;
	public int videopn ;
	public int videstp ;
	public float mapposx ;
	public float mapposy ;
	public int mapzoom ;
	public int msgpush ;
	public int msgquit ;
	public int maplocl ;
};
