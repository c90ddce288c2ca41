/*
 * Presents local settings from an XML preference resource: checkboxes keyed by pushKey, quitKey,
 * vopnKey and vstpKey, plus a ringtone picker. The checkbox states come from a static LocSet that
 * is loaded once through ClientSdk and shared with getLocalSet callers. Each checkbox change sets
 * its field to 1 or 0 and writes the whole set back with setLocalSet. A picked tone becomes the
 * system default notification sound rather than a LocSet field. The back key is handed to the
 * parent activity when there is one.
 */
package TelveBex.Page;

import TelveBex.Api.ClientSdk;
import TelveBex.Api.LocSet;

import UiBase.CheckBoxPref;
import UiBase.RingtonePref;

import android.app.Activity;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;

/**************************************************************************************************//**
* @file        PageSetB.java
* @brief       设置界面  -- 推送、消息、铃音、视频设置
******************************************************************************************************/

public class PageSetB extends PreferenceActivity implements Preference.OnPreferenceChangeListener, 
																Preference.OnPreferenceClickListener 
{
	/** 本地化信息（控制按钮）**/
	private static LocSet localSet = null;				/// 存储内存

	/** 消息推送、消息铃声、铃声、视频音频、视频停止 键值 **/
	private String pushKey, quitKey;
	private String toneKey;
	private String vopnKey, vstpKey;

	/** 消息推送、消息铃声、铃声、视频音频、视频停止 **/
	private CheckBoxPref pushPref, quitPref;
	private RingtonePref tonePref;
	private CheckBoxPref vopnPref, vstpPref;
	
	/****************************************************************************
	* 功    能：获取用户最后一次保存的配置表 
	* 返 回 值：
	* {
	* 	LocSet  用户最后的配置表
	* }
	****************************************************************************/

	public static LocSet getLocalSet()
	{
		// Returns the shared instance, so edits made by onPreferenceChange are visible to every
		// caller.
		loadLocalSet();
		return localSet;
	}

	/****************************************************************************
	* 功    能：加载用户最后一次保存的设置表，读取失败时全部置0
	****************************************************************************/
	private static void loadLocalSet() 
	{

		// The set is loaded only on the first call. If that load fails, the four flags stay 0 and
		// the load is not retried.
		if (localSet == null) 
		{
			localSet = new LocSet();
			int res = ClientSdk.getLocalSet(localSet);

			if (res != 0)
			{
				localSet.msgpush = 0;
				localSet.msgquit = 0;
				localSet.videopn = 0;
				localSet.videstp = 0;
			}
		} 
	}

	/****************************************************************************
	* 功    能：加载设置界面
	* 参数说明：
	* {
	* 	savedInstanceState  不为空时直接关闭界面
	* }
	****************************************************************************/
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.suneagleset);
		
		// A copy recreated from saved state closes at once, after the resource has already been
		// loaded.
		if (savedInstanceState != null)
		{
			finish();
			return;
		}

		//保存消息推送、消息铃声、铃声、视频音频、视频停止 键值
		pushKey = getResources().getString(R.string.set_msg_push_key);
		// These string resources must match the keys in the XML, otherwise findPreference finds no
		// preference for them.
		quitKey = getResources().getString(R.string.set_msg_quit_key);

		toneKey = getResources().getString(R.string.set_msg_tone_key);

		vopnKey = getResources().getString(R.string.set_msg_vopn_key);
		vstpKey = getResources().getString(R.string.set_msg_vstp_key);

		//加载消息推送、消息铃声、铃声、视频音频、视频停止并设置字体颜色
		pushPref = (CheckBoxPref) findPreference(pushKey);
		quitPref = (CheckBoxPref) findPreference(quitKey);

		tonePref = (RingtonePref) findPreference(toneKey);

		pushPref.setTitleColor(PageTheme.getThemeColor1());
		quitPref.setTitleColor(PageTheme.getThemeColor1());

		pushPref.applySmallText();
		quitPref.applySmallText();

		//Register our Preference Listener
		pushPref.setOnPreferenceClickListener(this);
		quitPref.setOnPreferenceClickListener(this);

		pushPref.setOnPreferenceChangeListener(this);
		quitPref.setOnPreferenceChangeListener(this);

		tonePref.setOnPreferenceClickListener(this);
		tonePref.setOnPreferenceChangeListener(this);

		//加载视频音频、视频停止并设置字体颜色
		vopnPref = (CheckBoxPref) findPreference(vopnKey);
		vopnPref.setTitleColor(PageTheme.getThemeColor1());
		vopnPref.applySmallText();

		//Register our Preference Listener
		vopnPref.setOnPreferenceClickListener(this);
		vopnPref.setOnPreferenceChangeListener(this);

		vstpPref = (CheckBoxPref) findPreference(vstpKey);

		//Register our Preference Listener
		vstpPref.setOnPreferenceClickListener(this);
		vstpPref.setOnPreferenceChangeListener(this);

		// Loaded before the checkboxes below are set from it.
		loadLocalSet();

		//消息推送
		pushPref.setChecked(false);

		// Any nonzero flag checks the box, for example 1 or 2.
		if (localSet.msgpush != 0) 
		{
			pushPref.setChecked(true);
		}

		//消息铃声
		quitPref.setChecked(false);

		if (localSet.msgquit != 0)
		{
			quitPref.setChecked(true);
		}

		//视频音频 
		if (vopnPref != null) 
		{
			vopnPref.setChecked(false);

			if (localSet.videopn != 0) 
			{
				vopnPref.setChecked(true);
			}
		}
		
		//视频停
		if (vstpPref != null) 
		{
			vstpPref.setChecked(false);

			if (localSet.videstp != 0) 
			{
				vstpPref.setChecked(true);
			}
		}

		//视频停止设置字体颜色
		vstpPref.setTitleColor(PageTheme.getThemeColor1());
		vstpPref.applySmallText();

		tonePref.setTitleColor(PageTheme.getThemeColor1());
		tonePref.applySmallText();
	}
 
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			Activity pset = getParent();

			if (pset != null)
			{
				// The back key goes to the parent activity that hosts this one embedded, so the
				// host decides what back does.
				return pset.onKeyDown(keyCode, event);
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) 
	{
		// Returning true accepts the new value, and false rejects it.
		boolean flag = true;
		String vstring = null;

		//修改消息推送
		if (preference.getKey().equals(pushKey)) 
		{
			localSet.msgpush = 0;

			vstring = newValue.toString();
			// A checkbox passes a Boolean whose toString() is "true" or "false", which becomes 1
			// or 0.
			if (vstring.equals("true")) 
			{
				localSet.msgpush = 1;
			}

			// The whole LocSet is written each time, not just the changed field.
			ClientSdk.setLocalSet(localSet);
		}
		else if (preference.getKey().equals(quitKey)) //修改消息铃声
		{
			localSet.msgquit = 0;

			vstring = newValue.toString();
			if (vstring.equals("true")) 
			{
				localSet.msgquit = 1;
			}

			ClientSdk.setLocalSet(localSet);

		} 
		else if (preference.getKey().equals(vopnKey))  //修改视频音频
		{
			localSet.videopn = 0;

			vstring = newValue.toString();
			if (vstring.equals("true")) 
			{
				localSet.videopn = 1;
			}

			ClientSdk.setLocalSet(localSet);
		} 
		else if (preference.getKey().equals(vstpKey))				//修改视频停止
		{
			localSet.videstp = 0;

			vstring = newValue.toString();
			if (vstring.equals("true")) 
			{
				localSet.videstp = 1;
			}

			ClientSdk.setLocalSet(localSet);
		} 
		else if (preference.getKey().equals(toneKey))				//修改铃声
		{
			Uri uri = Uri.parse(newValue.toString());

			if (uri != null) 
			{
				// The picked message tone becomes the default notification sound.
				RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_NOTIFICATION, uri);
			}
		} 
		else 
		{
			// Changes to any other key are rejected.
			flag = false;
		}

		return flag;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) 
	{
		// The ringtone key is not in this list, so its click returns false.
		boolean flag = preference.getKey().equals(pushKey) 
							|| preference.getKey().equals(quitKey)
							|| (vopnKey != null && preference.getKey().equals(vopnKey)) 
							|| (vstpKey != null && preference.getKey().equals(vstpKey));

		return flag;
	}
}
