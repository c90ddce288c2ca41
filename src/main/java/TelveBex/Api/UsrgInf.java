package TelveBex.Api;

/**
 * 用户组对象
 */
public class UsrgInf {
	public String name;	// 分组名称
	/**
	 * grpid -1 marks a group with no parent.
	 */
	public int grpid;	 	// 父组内码(-1表示无)
	public int admin;	 	// 管理权限(1-管理 0-普通)
}
