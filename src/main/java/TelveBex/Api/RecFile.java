package TelveBex.Api;

/**
 * 录像历史列表
 */
public class RecFile
{
	public String name;     ///录像文件名
	/**
	 * carid tells which device a file belongs to during playback.
	 */
	public int    carid;     ///车位编号, 用于播放录像时区分文件所属设备
	public int    time;     ///录像时间
	public int    flen;     ///录像文件长度
};
