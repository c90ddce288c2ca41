package UiBase.ViewTab;

import android.graphics.Typeface;

/**
 * Text and style for one cell, copied from the adapter defaults when its row is created.
 */
final class CellData//单元数据类
{
	final TabCellAdapter adapter;
	String text;//内容
	int id;//ID值
	int textColor;//文字颜色
	int textSize;//文字尺寸
	Typeface typeface;//字体
	int backgroundResId;//背景ID值
	int backgroundColor;//背景颜色
	
	CellData(TabCellAdapter adapter)
	{
		this.adapter=adapter;
	}
	
}
