/*
 * Shows the selected device's live data as an icon and text list, using one loader per device type
 * held in a static table indexed by type. A button click picks a type, and selectType reloads the
 * list and sets the title. postUpdate forwards a data event through PageHandler only when its
 * device and type match the page shown. loadPage then runs on the handler's thread with the
 * loader's values and lines.
 */
package TelveBex.Page.PageData;

import TelveBex.Api.JavaSdk;
import TelveBex.Page.PagePlay;
import TelveBex.Page.PageStack;
import TelveBex.Page.R;

import UiBase.ImageTextAdapter;
import UiBase.MessageBox;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 设备数据显示页面
 * 
 * @see DataLoader
 */
public class PageData extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	// 存储的设备的ID
	private static int selectedDevId = 0;
	// 实例对象
	private static PageData instance = null;
	// handler对象
	private PageHandler handler = new PageHandler(this);
	// 当前界面的设备类型
	private static int currentType = -1;
	/**
	 * 设备源数据采集模块
	 */
	private static DataLoader[] loaders = null;
	// 列表及适配器
	private ListView listView = null;
	private ImageTextAdapter adapter = null;
	// 标题栏菜单图标
	private ImageButton exitButton = null;
	private ImageButton backButton = null;
	private ImageButton helpButton = null;
	private TextView titleView = null;
	// 设备导航栏图标
	private Button acdButton = null;
	private Button amxButton = null;
	private Button amtButton = null;
	private Button batButton = null;
	private Button dorButton = null;

	/**
	 * 设置设备的ID
	 * */
	public static void setDevId(int id) {
		PageData.selectedDevId = id;
	}

	/**
	 * 返回
	 * */
	private void goBack(View v) {
		// Acts only for the back button. It clears the stored id and instance, so postUpdate stops
		// forwarding to this page.
		if (v.getId() == backButton.getId()) {
			selectedDevId = 0;
			instance = null;
			PageStack.popPage(this);
		}
	}

	/**
	 * 定位页面更新操作
	 */
	public static boolean postUpdate(int type, int devId, int devNum) {
		// Updates for another device or type are dropped and return false. A match returns true
		// even when no handler exists.
		if (selectedDevId == devId && currentType == type && instance != null) {
			if (instance.handler != null) {
				// PageHandler reads the type from what, the device id from arg1 and the index from
				// arg2.
				final Message msg = new Message();
				msg.what = type;
				msg.arg1 = devId;
				msg.arg2 = devNum;
				instance.handler.sendMessage(msg);
			}
			return true;
		}
		return false;
	}

	/**
	 * 更新
	 */
	private void selectType(int type) {
		// Selecting the type already shown neither reloads nor retitles.
		if (currentType == type) {
			return;
		}
		currentType = type;
		// A devNum of -1 makes each loader skip its device read, so the list is rebuilt from data
		// the loader already holds.
		loadPage(currentType, selectedDevId, -1);
		String subtitle = null;
		switch (currentType) {
		case JavaSdk.SDKMSG_ACD: // 空调
			subtitle = "实时数据(空调)";
			break;
		case JavaSdk.SDKMSG_AMT: // 电表
			subtitle = "实时数据(电表)";
			break;
		case JavaSdk.SDKMSG_AMX: // 采集
			subtitle = "实时数据(采集)";
			break;
		case JavaSdk.SDKMSG_BAT: // 电池
			subtitle = "实时数据(电池)";
			break;
		case JavaSdk.SDKMSG_DOR: // 门禁
			subtitle = "实时数据(门禁)";
			break;
		default: // 其它
			subtitle = "实时数据";
			break;
		}
		titleView.setText(subtitle);
	}

	/**
	 * 更新界面数据 1.加载当前设备信息 2.设置设备属性
	 */
	final void loadPage(int type, int devId, int devNum) {
		int devType = -1;
		DataLoader loader = null;
		// Types outside 0 to 13 are ignored, and empty table slots leave the list unchanged.
		if (type >= 0 && type < 14) {
			devType = type;
		}
		if (devType != -1) {
			loader = PageData.loaders[devType];
		}
		if (loader != null) {
			if (loader.load(devId, devNum) == 0) {
				// Each load builds a new adapter over the loader's own values array and lines
				// list.
				adapter = new ImageTextAdapter(this, loader.getValues(),
						20, Color.RED, loader.getLines());
				listView = (ListView) this.findViewById(R.id.live_data);
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(this);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// 返回
		goBack(v);
		if (v.getId() == helpButton.getId()) {

		}
		// 退出
		if (v.getId() == exitButton.getId()) {
			MessageBox.confirmQuit(this);
		}
		// 空调设备
		if (v.getId() == acdButton.getId()) {
			selectType(2);
		}
		// 采集设备
		if (v.getId() == amxButton.getId()) {
			selectType(3);
		}
		// 电表设备
		if (v.getId() == amtButton.getId()) {
			selectType(5);
		}
		// 电池设备
		if (v.getId() == batButton.getId()) {
			selectType(7);
		}
		// 门禁设备
		if (v.getId() == dorButton.getId()) {
			selectType(8);
		}
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题
		setContentView(R.layout.live_data);

		// The table is static and created once, so the loaders and their buffers outlive any
		// single page.
		if (loaders == null) {
			// The size 14 matches the 0 to 13 range checked in loadPage.
			loaders = new DataLoader[14]; // 支持设备类型数
			// 空调采集
			loaders[JavaSdk.SDKMSG_ACD] = new AcdDataLoader();
			// 传感器采集
			loaders[JavaSdk.SDKMSG_AMX] = new IoDataLoader();
			// 电度表采集数据
			loaders[JavaSdk.SDKMSG_AMT] = new MeterDataLoader();
			// 供电设备采集数据
			loaders[JavaSdk.SDKMSG_BAT] = new BatDataLoader();
			// 门禁采集数据
			loaders[JavaSdk.SDKMSG_DOR] = new DoorDataLoader();
		}
		PageData.instance = this;
		titleView = (TextView) findViewById(R.id.head_title);
		backButton = (ImageButton) findViewById(R.id.head_btn_back);
		exitButton = (ImageButton) findViewById(R.id.head_btn_exit);
		helpButton = (ImageButton) findViewById(R.id.head_btn_help);
		backButton.setOnClickListener(this);
		exitButton.setOnClickListener(this);
		helpButton.setOnClickListener(this);
		// 设备图标监听
		acdButton = (Button) findViewById(R.id.liv_btn_dev_acd);
		amxButton = (Button) findViewById(R.id.liv_btn_dev_amx);
		amtButton = (Button) findViewById(R.id.liv_btn_dev_amt);
		batButton = (Button) findViewById(R.id.liv_btn_dev_bat);
		dorButton = (Button) findViewById(R.id.liv_btn_dev_dor);
		acdButton.setOnClickListener(this);
		amxButton.setOnClickListener(this);
		amtButton.setOnClickListener(this);
		batButton.setOnClickListener(this);
		dorButton.setOnClickListener(this);
		// Must run after titleView is found, because selectType writes the title. The type left
		// from an earlier page is cleared, so the default type always loads.
		currentType = -1;
		selectType(3);// 默认显示采集数据
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// 返回键效果
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key goes through goBack with the back button, so it clears the same state
			// as a click.
			this.goBack(backButton);
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}
}
