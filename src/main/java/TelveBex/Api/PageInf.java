package TelveBex.Api;

public class PageInf
{
	/**
	 * All counts start at zero until filled.
	 */
	public int pagno;//页码
	public int itmnm;//每页的项目数
	public int pagnm;//页面数量
	public int recnm;//记录数量
};
