/*
 * Login screen: four fields for server address, port, user and password over a background image,
 * and a bottom bar of history, login and quit buttons, with the shared header hidden. Pressing
 * login checks that mobile or wifi is connected, then passes this page to ProgressTaskRunner as
 * the TaskCallback. getMessageCode sets the server and logs in through ClientSdk, returning its
 * code, and onResult shows an error or pushes the main page. The fields start from the entry
 * selected on the login history page when there is one.
 */
package TelveBex.Page;

import TelveBex.Api.ClientSdk;
import TelveBex.Api.LoginUser;

import UiBase.MessageBox;
import UiBase.ViewEdit;
import UiBase.TaskCallback;
import UiBase.ProgressTaskRunner;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

/*******************************************************************
*    description:登录页 
 */
public class PageLogin extends PageBase implements TaskCallback, View.OnClickListener {
	private ViewEdit addressEdit;
	private ViewEdit portEdit;
	private ViewEdit userEdit;
	private ViewEdit pswdEdit;
	private LinearLayout buttonBar;
	/**
	 * Set when a login task starts and cleared in onResult, so a second press during a login only
	 * shows a wait message.
	 */
	private boolean connecting = false;
	private Button loginButton = null;
	/**
	 * Static, so it persists across instances; once it is set, later onCreate calls skip
	 * loadClientSdk.
	 */
	private static LoginUser savedUser = null;
	/**
	 * Set in getMessageCode and read in onResult to log the login time in milliseconds.
	 */
	long loginStart = 0;

	/**
	 * Stacks fields by index: the top margin is 200 dp plus 50 dp per index, so index 3 starts at
	 * 350 dp, each field 40 dp tall.
	 */
	private ViewEdit addField(int id, String text, int index) {
		LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT,PageTheme.scaleDp(40));
		layoutParams.setMargins(PageTheme.scaleDp(25), PageTheme.scaleDp(200 + index * 50),
				PageTheme.scaleDp(25), 0);

		ViewEdit fieldEdit = new ViewEdit(this);
		fieldEdit.setId(id);
		fieldEdit.setHint(text, PageTheme.scaleDp(50));
		fieldEdit.setLayoutParams(layoutParams);
		fieldEdit.setTextColor(PageTheme.getThemeColor4());

		fieldEdit.buildViews();
		fieldEdit.setLineBackground();

		addSubView(fieldEdit);
		return fieldEdit;
	}
	
	private void addButton(int id, int resId) {
		LayoutParams layoutParams = new LayoutParams(PageTheme.scaleDp(90),LayoutParams.WRAP_CONTENT);
		Button button = new Button(this);
		button.setId(id);
		button.setTextColor(PageTheme.getThemeColor3());
		button.setTextSize(13); 
		button.setText(resId);
		button.setLayoutParams(layoutParams);
		button.setOnClickListener(this);
		button.setBackgroundResource(R.drawable.sun_btn);
		buttonBar.addView(button);

		// Only the login button is kept, for the focus request at the end of onCreate, so it must
		// be added before that point.
		if (id == R.id.login_btn_login) {
			this.loginButton = button;
			loginButton.setFocusable(true);
		}
	}

	/**
	 * Code 0 means success: the history selection resets to the first entry and the main page is
	 * pushed; any other code is shown as an error. The return value is 0 in both cases.
	 */
	public final int onResult(int code) {
		connecting = false;

		if (code != 0)
			MessageBox.showError(this, code);
		else {
			PageLoginH.resetSelection();
			PageStack.pushPage(this, "TelveBex.Page.PageMain");
			Log.e("PageLogin", "login ms = " + (System.currentTimeMillis() - this.loginStart));
		}
		return 0;
	}
	
	/**
	 * Sets the server before logging in. An empty port field is sent as port 0; the field takes
	 * number input only (input type 2).
	 */
	public final int getMessageCode() {
		loginStart = System.currentTimeMillis();

		String serverIp = addressEdit.getText().toString();
		String user = userEdit.getText().toString();
		String pswd = pswdEdit.getText().toString();
		String portStr = portEdit.getText().toString();
		if (portStr.isEmpty())
			portStr = "0";
		
		ClientSdk.serverSet(serverIp, Integer.parseInt(portStr));
		return ClientSdk.userLogin(user, pswd);
	}

	public void onClick(View v) {
		int btnId = v.getId();
		
		switch (btnId) {
		case R.id.login_btn_his://登录历史
			PageStack.pushPage(this, "TelveBex.Page.PageLoginH");
			break;

		case R.id.login_btn_login://登录
			ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
			// a device without a mobile or wifi radio reports no info for that type
			NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo.State mobileState = (mobileInfo != null) ? mobileInfo.getState() : NetworkInfo.State.DISCONNECTED;
			NetworkInfo.State wifiState = (wifiInfo != null) ? wifiInfo.getState() : NetworkInfo.State.DISCONNECTED;
			boolean connected = (mobileState == NetworkInfo.State.CONNECTED) || (wifiState == NetworkInfo.State.CONNECTED);

			if (!connected) {
				if ((mobileState == NetworkInfo.State.CONNECTING) || (wifiState == NetworkInfo.State.CONNECTING))
					MessageBox.showToast(this, "网络连接中。。。。。");
				else
					MessageBox.showToast(this, "网络异常！");
			}

			// Connecting states get a wait toast and any other state an error toast; only a
			// connected mobile or wifi network goes on to the login task.
			if (connected) {
				if (!connecting) {
					connecting = true;
					ProgressTaskRunner.runWithProgress(this, this, "登录", "正在连接服务器", true);
				} else {
					MessageBox.showMessage(this, "登录", "正在连接服务器，请稍候..", 1);
				}
			}
			break;
		case R.id.login_btn_cancle://退出
			MessageBox.confirmQuit(this);
			break;
		default:
			break;
		}
	}

	public void onCreate(Bundle save) {
		super.onCreate(save);

		this.hideHeader();

		ImageView loginBg = new ImageView(this);
		loginBg.setId(R.id.login_image_bg);
		loginBg.setScaleType(ImageView.ScaleType.FIT_START); 
		loginBg.setImageResource(R.drawable.login_bg_logo);
		addSubView(loginBg);
		
		addressEdit = addField(R.id.login_edit_addr, "地址:", 0);
		portEdit = addField(R.id.login_edit_port, "端口:", 1);
		// Input type 2 is the number class, and 129 is the text class with the password variation,
		// which masks the entry.
		portEdit.setInputType(2);
		portEdit.limitLength();
		userEdit = addField(R.id.login_edit_user, "用户:", 2);
		pswdEdit = addField(R.id.login_edit_pswd, "密码:", 3);
		pswdEdit.setInputType(129);
		addressEdit.clearFocus();

		RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, 
				PageTheme.scaleDp(45));
		// Rule 12 is ALIGN_PARENT_BOTTOM, so the button bar sits at the bottom of the page.
		barParams.addRule(12);

		buttonBar = new LinearLayout(this);
		buttonBar.setId(R.id.login_layout_btn);
		buttonBar.setLayoutParams(barParams);
		buttonBar.setGravity(Gravity.CENTER);
		buttonBar.setBackgroundResource(R.drawable.login_bg_bottom);
		addSubView(buttonBar);
		
		addButton(R.id.login_btn_his, R.string.login_btn_his);
		addButton(R.id.login_btn_login, R.string.login_btn_login);
		addButton(R.id.login_btn_cancle, R.string.login_btn_cancle);
		
		boolean serverFlag = false;
		// The SDK is loaded only while no user has been saved; if the load fails, a low-memory
		// notice is shown and the fields are left empty.
		if ((savedUser != null) || (ClientSdk.loadClientSdk(this))){
			serverFlag = true;
			savedUser = PageLoginH.getSelectedUser();
		}
		else {
			MessageBox.showMessage(this, "注意!", "内存不足!", 0);
		}
		
		if (serverFlag) {
			// Without a selected history entry the fields get fixed defaults; otherwise they take
			// the chosen entry's server, port, user and password.
			if (savedUser == null) {
				addressEdit.setText("203.0.113.10");
				portEdit.setText("1998");
				userEdit.setText("admin");
				pswdEdit.setText("admin");
			}
			else {
				addressEdit.setText(savedUser.serv);
				portEdit.setText(Integer.toString(savedUser.port));
				userEdit.setText(savedUser.user);
				pswdEdit.setText(savedUser.pswd);
			}
		}
		addressEdit.clearFocus();
		// Puts the initial focus on the login button rather than on the first input field.
		loginButton.requestFocus();
		loginButton.setFocusable(true);
	}

	public void onDestroy() {
		super.onDestroy();
		Log.e("onDestroy", "PageLogin onDestroy >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> ");
	}
}
