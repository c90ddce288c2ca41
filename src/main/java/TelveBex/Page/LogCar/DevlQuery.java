/*
 * Provides a text bar with a device button, an edit box and a send button. The device group table
 * is loaded once from ClientSdk when the view is built. A two-item dialog picks a group (item 0)
 * and a device within it (item 1). Both items start with a "全部" option at value 0, so a group or
 * device at array index i has option value i + 1. Confirming the dialog reports the chosen ids and
 * names to the PagePubl callback, and send passes the typed text to it, so setCallback must be
 * called before either button is pressed.
 */
package TelveBex.Page.LogCar;

import TelveBex.Api.ClientSdk;
import TelveBex.Api.DevGroup;
import TelveBex.Page.PagePubl;
import TelveBex.Page.PageTheme;

import UiBase.FormDialog;
import UiBase.FormListener;
import UiBase.ViewText;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 设备节点选择页面
 *
 */
public class DevlQuery extends ViewText implements FormListener, View.OnClickListener {
	
	private int			devGrpCount = 0;
	/**
	 * devGrpCount, not the array length, limits every loop over this array.
	 */
	private DevGroup[]	devGroups	= new DevGroup[50];
	private FormDialog 	selector	= null; 
	private PagePubl	callback	= null;

	//构函
	public DevlQuery(Context context) {
		super(context);
		initViews();
	}
	
	//构函	
	public DevlQuery(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	//构函	
	public DevlQuery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	//布置页面
	private void initViews(){
		
		//加载设备分组列表
		devGrpCount = ClientSdk.getDevGrpTab(devGroups);
		
		setOnClickListener(this);
		addButton(      "设备", 50004, PageTheme.getThemeColor3(), 0);
		addEditText();
		addButton(    "发送", 50005, PageTheme.getThemeColor3(), 1);
		
		selector = new FormDialog("设备选择", this, getContext());
		selector.addItem(1, 0, "设备分组");
		selector.addItem(1, 0, "设备名称");
		
		selector.addOption(0, 0, "全部");
		for(int i = 0; i < devGrpCount; ++i){
			selector.addOption(0, i + 1, devGroups[i].name);
		}
		
		// The group options are filled first so that the device item can be built for the group
		// item's current value.
		loadDevices();
	}
	
	//加载设备节点
	private void loadDevices(){
		int groupIndex;
		
		// The device list is cleared and rebuilt on every group change, so options from an earlier
		// group never remain.
		selector.clearOptions(1);
		selector.addOption(1, 0, "全部");
		// Option values are shifted down by one to get the array index. For example, value 0
		// ("全部") gives -1 and leaves only "全部", while value 3 lists the devices of devGroups[2].
		groupIndex = selector.getValue(0) - 1;
		if(groupIndex >= 0 && groupIndex < devGrpCount){
			for(int i = 0; i < devGroups[groupIndex].dinfo.length; ++i){
				selector.addOption(1, i + 1, devGroups[groupIndex].dinfo[i].name);
			}
		}
	}
	 
	//重新加载设备节点
	@Override
	public final void onItemChanged(int index) {
		// Only a change to the group item (0) affects the device list.
		if(index == 0){
			loadDevices();
		}
	}
	
	//设置回调页面,发送请求由此面板发送
	public final void setCallback(PagePubl callback){
		
		this.callback = callback;
	}
	
	//响应点击事件
	@Override
	public void onClick(View v) {
		int groupIndex;
		int deviceIndex;
		
		switch(v.getId()){
		case 50004:
			// A show result of 0 is taken as accepted. Any other result reports nothing.
			if(selector.show() == 0){
				groupIndex  = selector.getValue(0) - 1;
				deviceIndex = selector.getValue(1) - 1;
				// Choosing "全部" for the group reports group 0, device 0 and empty names. A valid
				// group with "全部" for the device reports that group's id and name with device 0.
				if(groupIndex < 0 || groupIndex >= devGrpCount){
					callback.onDevSelected(0, 0, "", "");
				}
				else{
					if(deviceIndex < 0 || deviceIndex >= devGroups[groupIndex].dinfo.length){
						callback.onDevSelected(devGroups[groupIndex].grpid, 0,
											   devGroups[groupIndex].name, "");
					}else{
						callback.onDevSelected(devGroups[groupIndex].grpid, devGroups[groupIndex].dinfo[deviceIndex].devid, 
											   devGroups[groupIndex].name, devGroups[groupIndex].dinfo[deviceIndex].name);
					}
				}
			}
			break;
	    case 50005:
	    	// The current text is passed to the callback before the box is cleared.
	    	callback.sendMessage(getText());
	    	clearText();
	    	break;
		}
	}
}
