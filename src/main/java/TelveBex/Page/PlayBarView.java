/*
 * Horizontal, scrollable bar of icon buttons for playback, audio mute, two-way talk and snapshots
 * on the current device channel. layoutButtons adds the buttons, once per slot. updateButtons
 * syncs their look to the mute flag, the talk flag and DeviceState's mode, and ChannelSelectView
 * triggers it through refresh. Clicks on the first four buttons are handled here, and every other
 * button id is forwarded to the BarButtonListener. The mute choice is read from the SDK's local
 * settings at construction and written back when the bar is detached.
 */
package TelveBex.Page;

import TelveBex.Api.ClientSdk;
import TelveBex.Api.LocSet;

import UiBase.MessageBox;
import UiBase.TableButtonBuilder;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import audio.TalkManager;

public final class PlayBarView
  extends HorizontalScrollView
  implements ChannelStateListener, View.OnClickListener
{
  private Context context = null;
  
  /**
   * Local settings from the SDK; if reading fails, the mute and map fields are zeroed.
   */
  private LocSet locSet = new LocSet();
  
  private BarButtonListener listener = null;
  
  private ChannelSelectView channelView = null;
  
  private PagePlayCtl playCtl = null;
  
  private TableButtonBuilder buttonBar = null;
  
  /**
   * Toggled between 0 and 1 by the mute button and passed to audioPlaySet.
   */
  private int muted = 0;
  
  private boolean talking = false;
  
  /**
   * Per slot, true while the button is still to be added; addButton clears the flag, so each slot
   * is added at most once.
   */
  private boolean[] enabled = new boolean[20];
  
  public PlayBarView(Context context) {
    super(context);
    this.context = context;
    
    if (ClientSdk.getLocalSet(this.locSet) != 0) {
      this.locSet.audmute = 0;
      this.locSet.maplocl = 0;
      this.locSet.mapzoom = 0;
    }
    this.muted = this.locSet.audmute;
    
    if (ClientSdk.talkAuth() == 0) {
      this.enabled[2] = true;
    }
    
    LinearLayout container = new LinearLayout(this.context);
    container.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    
    this.buttonBar = new TableButtonBuilder(this.context, this);
    this.buttonBar.setContainer(container);
    this.buttonBar.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    this.buttonBar.setContainerHeight(PageTheme.scaleDp(45));
    this.buttonBar.setMargins(PageTheme.scaleDp(2), 0, PageTheme.scaleDp(2), 0);
    addView(container);
    
    this.enabled[0] = true;
    this.enabled[1] = true;
    this.enabled[2] = true;
    this.enabled[3] = true;
    this.enabled[4] = true;
    this.enabled[5] = true;
    this.enabled[6] = true;
    this.enabled[7] = true;
    this.enabled[8] = true;
    
    // This runs before setPlayCtl, so slots 9 and 10 stay out unless a later layoutButtons call
    // finds a playCtl that offers them.
    layoutButtons();
    updateButtons();
  }
  
  // Button view ids are the slot index plus 100; each slot is added only once.
  private void addButton(int slot, int iconRes) {
    if (!this.enabled[slot]) {
      return;
    }
    this.enabled[slot] = false;
    this.buttonBar.addButton(slot + 100, PageTheme.scaleDp(45), PageTheme.scaleDp(45), iconRes, "");
  }
  
  private void updateButtons()
  {
    if (this.muted == 0) {
      // Child index 0 is the play/stop button, 1 mute and 2 talk, in the order layoutButtons adds
      // them.
      this.buttonBar.setChildBackground(1, R.drawable.play_btn_mutf);
    } else {
      this.buttonBar.setChildBackground(1, R.drawable.play_btn_mutn);
    }
    if (this.talking) {
      this.buttonBar.setChildBackground(2, R.drawable.play_btn_tlkf);
    } else {
      this.buttonBar.setChildBackground(2, R.drawable.play_btn_tlkn);
    }
    // A nonzero mode means video is playing, so button 0 offers stop.
    if (DeviceState.getModeIndex() != 0) {
      this.buttonBar.setSecondChildEnabled(true);
      this.buttonBar.setChildBackground(0, R.drawable.play_btn_stop);
    } else {
      this.buttonBar.setSecondChildEnabled(false);
      this.buttonBar.setChildBackground(0, R.drawable.play_btn_play);
    }
  }
  
  @Override
  public final void refresh()
  {
    updateButtons();
  }
  
  public final void setPlayCtl(PagePlayCtl playCtl) {
    this.playCtl = playCtl;
  }
  
  public final void setListener(BarButtonListener listener) {
    this.listener = listener;
  }
  
  public final void setChannelView(ChannelSelectView channelView) {
    this.channelView = channelView;
  }
  
  public final void layoutButtons() {
    if (this.playCtl != null)
    {
      // Slots 9 and 10 are shown only if the play control offers the matching views.
      this.enabled[9] = this.playCtl.hasOptView();
      this.enabled[10] = this.playCtl.hasCtrlView();
    }
    // Spacing for six 45dp buttons across the page: a 1080 px page with 45dp at 135 px gives (1080
    // - 810) / 12 = 22 px.
    int margin = (PageTheme.getPageSizeX() - PageTheme.scaleDp(45) * 6) / 12;
    addButton(0, R.drawable.play_btn_play);
    addButton(1, R.drawable.play_btn_mutn);
    addButton(2, R.drawable.play_btn_tlkn);
    addButton(3, R.drawable.play_btn_snap);
    addButton(4, R.drawable.play_btn_map);
    addButton(5, R.drawable.play_btn_alm);
    addButton(6, R.drawable.play_btn_play);
    addButton(7, R.drawable.play_btn_play);
    addButton(8, R.drawable.play_btn_play);
    addButton(9, R.drawable.play_btn_sns);
    addButton(10, R.drawable.play_btn_amx);
    this.buttonBar.setEvenMargins(PageTheme.getPageSizeX(), PageTheme.scaleDp(45), margin);
  }
  
  @Override
  public final void onClick(View view)
  {
    switch (view.getId()) {
    // Id 100 is slot 0: it stops playing or, when stopped, reconnects the current channel and
    // reapplies the mute setting.
    case 100: 
      if (DeviceState.getModeIndex() != 0) {
        this.channelView.stopPlay();
      } else {
        this.channelView.selectChannel(DeviceState.getChanIndex());
        ClientSdk.audioPlaySet(this.muted);
      }
      break;
    case 101: 
      if (this.muted != 0) {
        this.muted = 0;
      } else {
        this.muted = 1;
      }
      ClientSdk.audioPlaySet(this.muted);
      updateButtons();
      break;
    case 102: 
      if (!this.talking) {
        // Talking is marked only when TalkManager returns 0; stopping always clears the flag.
        if (TalkManager.startTalk(DeviceState.getDevId(), DeviceState.getChanIndex()) == 0) {
          this.talking = true;
        }
      }
      else {
        TalkManager.stopTalk();
        this.talking = false;
      }
      updateButtons();
      break;
    
    case 103: 
      // A nonzero snapshot result is shown as an error.
      int result = ClientSdk.snapShoot(DeviceState.getChanIndex());
      if (result != 0) {
        MessageBox.showError(this.context, result);
      } else {
        MessageBox.showToast(this.context, "抓拍成功，图片保存在" + ClientSdk.getSnapPath());
      }
      
      break;
    // Other ids reach the listener unchanged, as slot plus 100; the slot 9 button sends 109.
    default: 
      int id = view.getId();
      if (this.listener != null) {
        this.listener.onButtonClick(id);
      }
      break;
    }
  }
  
  @Override
  public final void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Saves the mute choice so the next bar starts with it.
    this.locSet.audmute = this.muted;
    ClientSdk.setLocalSet(this.locSet);
    Log.e("onDetachedFromWindow", "PagePlayBar onDetachedFromWindow >>>>>>>>>>>>>");
  }
}
