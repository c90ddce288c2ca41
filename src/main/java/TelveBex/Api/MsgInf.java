package TelveBex.Api;

/**
 * 消息信息结构对象
 */
public class MsgInf
{
	public int mtime;            // 消息时间
	public int mtype;            // 消息类型
	public int sgpid;            // 源组号，接收到该消息的组号
	public int srcid;            // 源用户，接收到该消息的用户ID
	public int dgpid;            // 目标组号，当前广播消息的用户组号
	public int dstid;            // 目标用户，当前向该用户发送消息
	/**
	 * Holds the protocol payload as a String.
	 */
	public String mdata;         // 协议数据
	public String dstnm;         // 目标用户名，查找时通过用户ID动态得到( 暂留 )
	public String usrnm;         // 源用户名，生成消息记录时自动获取( 暂留 )
};
