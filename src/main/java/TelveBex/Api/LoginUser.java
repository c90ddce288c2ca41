package TelveBex.Api;

public class LoginUser {
	/**
	 * Field meanings are given in the Chinese comments.
	 */
	public String user;  // 用户名
	public String pswd;  // 用户密码
	public String serv;  // 程序服务器地址
	public int    port;  // 主程序逻辑端口
};
