/*
 * Holds one column's layout settings: gravity, fixed width and width weight.
 */
package UiBase.ViewTab;

final class CellSpec//单元描述类
{
	final TabCellAdapter adapter;
	int gravity;//位置
	int width;//单元宽度,0表示自适应宽度(依据权值)
	float weight;//权值
	
	CellSpec(TabCellAdapter adapter)
	{
		this.adapter=adapter;
	}
	
}
