package TelveBex.Api;

/**
 * 消息查询选项结构对象
 */
public class MsgOpt {
	public int mtype; // 记录类型，否设备为0设备为1逻辑为2
	public int sgpid; // 组号，大于0表示按照组号查找
	public int srcid; // 发送者，大于0表示按照发送者ID查找
	public int dgpid; // 组号，大于0表示按照组号查找
	public int dstid; // 接收者，大于0表示按照接收者ID查找
	/**
	 * Below EPGTIM a value counts days, e.g. 7 is read as a relative seven days.
	 */
	public int stime; // 开始时间，低于EPGTIM表示相对时间(单位天)
	public int etime; // 结束时间，低于EPGTIM表示相对时间(单位天)
	public int psize; // 每页包含的记录数量
	public int pagno; // 请求的页数，从第1页开始
};
