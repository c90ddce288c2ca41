/*
 * Base view for alarm lists: each DevAlm is formatted into a multi-line string and kept in an
 * ImageTextAdapter behind a ListView, with an optional button bar below it. Alarms are shown only
 * if they match devFilter, which starts as the current device id from DeviceState, so a 0 there
 * shows every device. Subclasses call addAlm and removeAlm directly, or postInsert and postRemove,
 * which queue the same calls through AlmHandler to the thread that built the page. Removal matches
 * the formatted text, so an alarm must format exactly as it did when added.
 */
package TelveBex.Page;

import TelveBex.Api.DevAlm;

import UiBase.ImageTextAdapter;
import UiBase.View.ViewLayout;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

// 报警列表页面
public abstract class AlmListPage extends ViewLayout
			implements AdapterView.OnItemClickListener {
	/**
	 * Set from DeviceState in the constructor; a non-zero value keeps only alarms whose devid
	 * equals it.
	 */
	protected int devFilter = 0; // =0为全部
	
	protected LinearLayout btnBar = null; // 工具按钮栏集合
	protected Typeface typeface = Typeface.defaultFromStyle(Typeface.NORMAL);
	protected int textColor = Color.WHITE;
	protected int textSize = 13;
	/**
	 * Height in pixels reserved for btnBar at the bottom; setBarHeight only takes effect at the
	 * next layout pass.
	 */
	protected int barHeight = 90;
	
	private ListView listView = null;
	private ImageTextAdapter adapter = null;
	private AlmHandler handler = null;

	public AlmListPage(Context context)
	{
		super(context);
		this.textColor = PageTheme.getThemeColor1();
		this.devFilter = DeviceState.getDevId();
		this.handler = new AlmHandler(this);
		
		List<String> data = new ArrayList<String>();
		adapter = new ImageTextAdapter(context, null, textSize,
				PageTheme.getThemeColor1(), data);
		
		listView = new ListView(context);
		listView.setAdapter(adapter);
		// The height given here is replaced in onLayout, which sizes the list to the space
		// actually left.
		listView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, barHeight));
		listView.setId(50001);
		listView.setScrollingCacheEnabled(false);
		listView.setOnItemClickListener(this);
		listView.setDivider(new ColorDrawable(PageTheme.getThemeColor2()));
		listView.setDividerHeight(1);
		addView(listView);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		// Without a button bar the list fills the view; otherwise the list gets getHeight() -
		// barHeight and btnBar the strip below, e.g. height 800 with barHeight 90 puts the list at
		// 0..710 and the bar at 710..800.
		if (btnBar == null) {
			listView.layout(0, 0, getWidth(), getHeight());
		}
		else {
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.width = getWidth();
			params.height = getHeight() - barHeight;
			listView.setLayoutParams(params);
			listView.layout(0, 0, getWidth(), getHeight() - barHeight);

			params = btnBar.getLayoutParams();
			params.width = getWidth();
			params.height = barHeight;
			btnBar.setLayoutParams(params);
			btnBar.layout(0, getHeight() - barHeight, getWidth(), getHeight());
		}
	}
	
	@Override
	public void onItemClick(AdapterView av, View v, int index, long id)
	{
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Keys go to the parent activity; context must be an Activity or the cast throws, and with
		// no parent the key is reported as unhandled.
		Activity activity = ((Activity) context).getParent();
		if (activity == null)
			return false;
		return activity.onKeyDown(keyCode, event);
	}
	
	public final void clear()
	{
		adapter.clear();
	}
	
	public final void setBarHeight(int height)
	{
		this.barHeight = height;
	}
	
	//============================================
	// 生成报警显示字符串
	//============================================
	private static String formatAlm(DevAlm alm)
	{
		SimpleDateFormat fmt;
		fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String strfmt = "", strval = "";
		// alm.time is in seconds; multiplying by 1000 gives the milliseconds SimpleDateFormat
		// expects.
		long lTime = alm.time;
		strfmt += "报警时间：" + fmt.format(lTime * 1000);

		strfmt += "\n设备名称：" + alm.name + "(" + alm.gnam + ")";
		if (alm.addr != null && !alm.addr.isEmpty())
			strfmt += "\n网络地址：" + alm.addr;

		strfmt += "\n报警类型：" + alm.tnam;
		// Channel and component numbers are zero-based in DevAlm and shown one-based, e.g. chan 0
		// shows as 1; a negative value leaves that part out, and the parts present are joined with
		// commas.
		if (alm.chan >= 0)
			strval += "通道" + (alm.chan + 1);
		if (alm.chsb >= 0) {
			if (!strval.isEmpty())
				strval += ", ";
			strval += "分量" + (alm.chsb + 1);
		}
		if (alm.fnam != null && !alm.fnam.isEmpty()) {
			if (!strval.isEmpty())
				strval += ", ";
			strval += alm.fnam;
		}
		// The sub-type text is only shown when stat is non-negative.
		if (alm.stat >= 0 && alm.tsub != null && !alm.tsub.isEmpty()) {
			if (!strval.isEmpty())
				strval += ", ";
			strval += alm.tsub;
		}
		if (!strval.isEmpty())
			strfmt += "\n报警信息：" + strval;

		// The value line appears only when fval is below 3.4E38, and the threshold only when fref
		// is too; a threshold above the value is labelled a lower limit, otherwise an upper limit,
		// e.g. fval 5 and fref 10 gives a lower-limit line.
		if (alm.fval < 3.4E38) {
			strfmt += "\n检测数值：" + alm.fval + " " + alm.funt;
			if (alm.fref < 3.4E38) {
				if (alm.fref > alm.fval)
					strfmt += "\n下限阈值：" + alm.fref + ' ' + alm.funt;
				else strfmt += "\n上限阈值：" + alm.fref + ' ' + alm.funt;
			}
		}
		if (alm.num > 0)
			strfmt += "\n累计次数：" + alm.num;
		return strfmt;
	}
	
	//============================================
	// 添加报警到列表内容中
	//============================================
	public final void addAlm(DevAlm dev, boolean bnew)
	{
		// bnew puts the alarm at the top, as for live alarms; otherwise it is appended so query
		// results keep their order.
		if (devFilter == 0 || dev.devid == devFilter) {
			String str = formatAlm(dev);
			if (bnew) adapter.insert(str, 0);
			else adapter.add(str);
		}
	}
	
	// 异步添加报警到列表内容中
	protected final void postInsert(DevAlm dev)
	{
		if (handler != null) {
			// obtainMessage already sets what to 0; the handler turns this into addAlm(dev, true).
			Message msg = handler.obtainMessage(0, dev);
			msg.what = 0; handler.sendMessage(msg);
		}
	}
	
	//============================================
	// 从列表内容中移除报警内容
	//============================================
	public final void removeAlm(DevAlm dev)
	{
		// The adapter removes by string, so the entry is found only if formatting the alarm now
		// gives exactly the text it was added with.
		String str = formatAlm(dev);
		adapter.remove(str);
	}
	
	// 异步从列表内容中移除报警内容
	protected final void postRemove(DevAlm dev)
	{
		if (handler != null) {
			Message msg = handler.obtainMessage(1, dev);
			msg.what = 1; handler.sendMessage(msg);
		}
	}
}
