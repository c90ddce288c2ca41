/*
 * Feeds a ListView with table rows. Each row maps a column index, as a decimal string, to a
 * CellData, and each column is described by a CellSpec in cells. Rows are created on demand with
 * the adapter's current default style fields copied in, so the style setters affect only rows
 * created afterwards. getView builds a horizontal LinearLayout holding one TextView per column and
 * keeps the view list in its tag for reuse. It then sizes the cells with applyCellLayout and fills
 * them with bindCellViews. Columns must exist before rows are created, because a new row gets
 * entries only for the columns present at that moment.
 */
package UiBase.ViewTab;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 该类用于自定义内容适配器,实现表格功能
 */
public final class TabCellAdapter extends BaseAdapter
{
	/**
	 * Each row keys its cells by column index converted with Integer.toString, so column 2 is
	 * stored under "2".
	 */
	private ArrayList<HashMap<String,CellData>> rows=null;
	private ArrayList<CellSpec> cells=null;
	private Context context=null;
	private Typeface typeface=Typeface.defaultFromStyle(Typeface.NORMAL);
	private int textColor=0xFF000000;
	private int textSize=25;
	private int backgroundResId=0;
	private int backgroundColor=0;
	/**
	 * Display width in pixels, read once at construction; weighted columns and getTotalWidth are
	 * sized against it.
	 */
	private int screenWidth=0;
	private int rowHeight=80;
	private int margin=1;
	private int highlightColor=0xFFFFFF00;
	/**
	 * -1 means no row is highlighted; otherwise bindCellViews paints every cell of the matching
	 * row in highlightColor.
	 */
	private int selectedPosition=-1;
	
	public TabCellAdapter(Context context)
	{
		this.context=context;
		cells=new ArrayList<CellSpec>();
		rows=new ArrayList<HashMap<String,CellData>>();
		screenWidth=((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
	}
	
	/* 应用单元布局 */
	private void applyCellLayout(HashMap<String,CellData> row,ArrayList<View> views)
	{
		CellSpec spec=null;
		View view=null;
		LinearLayout.LayoutParams params=null;
		int w;
		
		for(int i=0;i<cells.size();i++)
		{
			spec=cells.get(i);
			view=views.get(i);
			
			// A row that has no entry for this column leaves that column's view with whatever
			// layout params it already had.
			if(spec==null||(row.get(Integer.toString(i))==null))
			{
				continue;
			}
			
			if(spec.width>0)
			{
				w=spec.width;
			}
			else
			{
				// An unset or out-of-range weight is replaced by an equal share, which is also
				// stored back into the spec; for example, 4 columns on a 1080-pixel screen give
				// 0.25 and 270 pixels each.
				if(spec.weight<=0||spec.weight>1)
				{
					spec.weight=(float)(1.0/cells.size());
				}
				
				w=(int)(spec.weight*screenWidth);
			}
			
			// Height -1 is MATCH_PARENT, so each cell fills the row height, and the margins are
			// added outside the width rather than taken from it.
			params=new LinearLayout.LayoutParams(w,-1);
			params.setMargins(margin,margin,margin,margin);
			view.setLayoutParams(params);
			view.setBackgroundColor(0);
		}
	}
	
	/* 绑定单元的数据 */
	private void bindCellViews(HashMap<String,CellData> row,ArrayList<View> views,int position)
	{
		TextView view=null;
		CellSpec spec=null;
		CellData data=null;
		
		for(int i=0;i<cells.size();i++)
		{
			view=(TextView)views.get(i);
			spec=cells.get(i);
			data=row.get(Integer.toString(i));
			
			if(spec==null||data==null)
			{
				view.setVisibility(View.INVISIBLE);
				continue;
			}
			
			view.setVisibility(View.VISIBLE);
			view.setId(data.id);
			view.setTypeface(data.typeface);
			view.setTextColor(data.textColor);
			view.setTextSize(data.textSize);
			view.setText(data.text);
			view.setBackgroundColor(data.backgroundColor);
			
			// A resource background is applied only when no background colour is set, and the
			// highlight below overrides both.
			if(data.backgroundColor==0&&data.backgroundResId!=0)
			{
				view.setBackgroundDrawable(view.getResources().getDrawable(data.backgroundResId));
			}
			
			if(selectedPosition==position)
			{
				view.setBackgroundColor(highlightColor);
			}
		}
	}
	
	/* 获取或创建行数据 */
	private HashMap<String,CellData> getOrCreateRow(int position)
	{
		HashMap<String,CellData> row=null;
		CellData data=null;
		
		// An existing row at position is returned as it is. Otherwise a new row is appended at the
		// end of the list, not at position, so on an empty list setCellText(5,...) writes into row
		// 0.
		if(position>=0&&position<rows.size())
		{
			row=rows.get(position);
			
			if(row!=null)
			{
				return row;
			}
		}
		
		row=new HashMap<String,CellData>();
		
		for(int i=0;i<cells.size();i++)
		{
			data=new CellData(this);
			data.id=0;
			data.typeface=typeface;
			data.textColor=textColor;
			data.textSize=textSize;
			data.backgroundResId=backgroundResId;
			data.backgroundColor=backgroundColor;
			row.put(Integer.toString(i),data);
		}
		
		rows.add(row);
		return row;
	}
	
	/**
	 * 获取总宽度
	 * 
	 * @return 总宽度
	 */
	public final int getTotalWidth()
	{
		// Adds each fixed width plus both margins, for example widths 100 and 150 with margin 1
		// give 254. Any weighted or null column makes the total just the screen width.
		int x=0;
		CellSpec spec=null;
		
		for(int i=0;i<cells.size();i++)
		{
			spec=cells.get(i);
			
			if(spec==null||spec.width<=0)
			{
				x=screenWidth;
				break;
			}
			
			x+=spec.width+margin*2;
		}
		
		return x;
	}
	
	/**
	 * 设置高亮颜色
	 * 
	 * @param color 颜色
	 */
	public final void setHighlightColor(int color)
	{
		highlightColor=color;
	}
	
	/**
	 * 添加单元
	 * 
	 * @param index 单元索引值
	 * @param width 单元宽度,0表示自适应宽度
	 */
	public final void addCell(int index,int width)
	{
		// An index at or past the current column count appends a column, always at the end and
		// whatever the index. A smaller index is ignored.
		if(index<cells.size())
		{
			return;
		}
		
		CellSpec spec=new CellSpec(this);
		spec.gravity=Gravity.CENTER;
		spec.width=width;
		spec.weight=0;
		cells.add(spec);
	}
	
	/**
	 * 设置单元文字内容
	 * 
	 * @param row 行索引值
	 * @param col 列索引值
	 * @param text 单元文字内容
	 */
	public final void setCellText(int row,int col,String text)
	{
		HashMap<String,CellData> rowData=getOrCreateRow(row);
		CellData data=null;
		
		if(rowData!=null)
		{
			data=rowData.get(Integer.toString(col));
		}
		
		if(data!=null)
		{
			data.id=0;
			data.text=text;
		}
	}
	
	/**
	 * 重置边距
	 */
	public final void resetMargin()
	{
		margin=1;
	}
	
	/**
	 * 设置被选中项目
	 * 
	 * @param index 项目索引值
	 */
	public final void setSelectedPosition(int index)
	{
		selectedPosition=index;
		notifyDataSetChanged();
	}
	
	/**
	 * 预先填充内容
	 */
	public final void prefillRows()
	{
		// Makes sure at least rows 0 to 19 exist, appending blank rows as needed.
		for(int i=0;i<20;i++)
		{
			getOrCreateRow(i);
		}
	}
	
	/**
	 * 设置文本颜色
	 * 
	 * @param color 颜色
	 */
	public final void setTextColor(int color)
	{
		textColor=color;
		// Also sets the default text size to 13; both values apply only to rows created
		// afterwards.
		textSize=13;
	}
	
	/**
	 * 清空文本
	 */
	public final void clearTexts()
	{
		HashMap<String,CellData> row=null;
		CellData data=null;
		// Clears the highlight and blanks the text of every cell but keeps the rows and their
		// styles, so getCount does not change.
		selectedPosition=-1;
		
		for(int i=0;i<rows.size();i++)
		{
			row=rows.get(i);
			
			for(int j=0;j<cells.size()&&row!=null;j++)
			{
				data=row.get(Integer.toString(j));
				
				if(data!=null)
				{
					data.text="";
				}
			}
		}
		
		notifyDataSetChanged();
	}
	
	/**
	 * 设置文本背景颜色
	 * 
	 * @param color 颜色
	 */
	public final void setCellBackground(int color)
	{
		backgroundColor=color;
		// With the resource id cleared, new rows use only this colour; a colour of 0 then leaves
		// new cells with no background at all.
		backgroundResId=0;
	}
	
	@Override
	public final int getCount()
	{
		return rows.size();
	}
	
	@Override
	public final Object getItem(int position)
	{
		return rows.get(position);
	}
	
	@Override
	public final long getItemId(int position)
	{
		return position;
	}
	
	@Override
	public final View getView(int position,View convertView,ViewGroup parent)
	{
		// A position past the row count returns convertView unchanged.
		if(position<rows.size())
		{
			HashMap<String,CellData> row=rows.get(position);
			if(row==null)
			{
				return convertView;
			}
			
			if(convertView==null)//没有可复用的视图时创建
			{
				CellSpec spec=null;
				TextView view=null;
				ArrayList<View> views=new ArrayList<View>();
				LinearLayout layout=new LinearLayout(context);
				convertView=layout;
				// Every row is the same fixed rowHeight pixels tall, whatever its content.
				layout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, rowHeight));
				layout.setBackgroundColor(0);
				layout.setGravity(Gravity.LEFT);
				
				for(int i=0;i<cells.size();i++)
				{
					spec=cells.get(i);
					if(spec==null)
					{
						continue;
					}
					
					view=new TextView(context);
					view.setGravity(spec.gravity);
					layout.addView(view);
					views.add(view);
				}
				
				// The TextView list is kept in the tag so that a recycled row can be rebound by
				// index without walking its children.
				layout.setTag(views);
			}
			
			ArrayList<View> views=(ArrayList<View>)convertView.getTag();
			// A convertView without a view list in its tag makes getView return null.
			if(views==null)
			{
				convertView=null;
				return convertView;
			}
			
			applyCellLayout(row,views);
			bindCellViews(row,views,position);
		}
		
		return convertView;
	}
}
