package TelveBex.Api;

/**
 * 逻辑任务记录信息对象
 */
public class LgcInf {
	/**
	 * The Chinese comments give the meaning of each field. stat uses -1, 0 and 1 as its states.
	 */
	public int lgcid;           	// 记录ID，流水号
	public int carid;             // 车辆识别信息，车牌号的HASH码
	public int plcid;            	// 车牌号的HASH码
	public String carnm;			 	// 车牌号
	public int plcno;             // 操作票编号
	public String plcnm;             // 操作票名称
	public int prjid;     		// 项目标识，与通道LINK相同的值
	public int fltid;            	// 班组标识，项目下的第一层分组
	public int sitid;  			// 场站标识，项目下的第二层分组
	public int usrid;            	// 用户编号
	public int devid;			 	// 逻辑编号，操作口控制记录，逻辑编号对应逻辑控制口
	public int actid;			 	// 动作编号，1-投入，0-停役，-1-未知
	public int stat;              // 记录状态，值为-1表示已经删除，值为1表示正在操作，值为0表示操作完毕
	/**
	 * tgap is a difference of two record times, so it uses the same unit as time.
	 */
	public int tgap;         		// 记录时长，最后一次记录时间-首次记录时间
	public int time;            	// 首次记录时间
	public int count;				// 记录次数
	public int cdcod;				// 操作码
	public int plnum;				// 操作票编号
	public int trpno;				// 踏勘票号
}
