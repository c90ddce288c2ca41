/*
 * Row of numbered buttons, one per video channel, that starts and stops live video for the current
 * device. A button click passes its id, which equals the channel index, to selectChannel. That
 * method marks a connection as in progress and runs this object through ProgressTaskRunner as a
 * TaskCallback. getMessageCode asks the SDK to play the channel, and onResult commits or rolls
 * back DeviceState and the video view. Channel and mode are shared through DeviceState, and the
 * listener is told after each result or stop. setVideo must be called before a channel is
 * selected, since both callbacks use the video view without a null check.
 */
package TelveBex.Page;

import TelveBex.Api.ClientSdk;

import UiBase.MessageBox;
import UiBase.ProgressTaskRunner;
import UiBase.TaskCallback;
import UiBase.View.ViewLayout;
import UiBase.ViewVideo.ViewVideo;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TableRow;

public final class ChannelSelectView
  extends ViewLayout
  implements TaskCallback, View.OnClickListener
{
  private ChannelStateListener listener = null;
  
  private ViewVideo video = null;
  
  private TableRow row = null;
  
  /**
   * Room for eight channels; only the first getVchnCount entries are created.
   */
  private Button[] buttons = new Button[8];
  
  /**
   * True from selectChannel until onResult, so a second connection is refused meanwhile.
   */
  private boolean connecting = false;
  
  /**
   * Channel shown as selected; it becomes -1 after a failed connect, which highlights no button.
   */
  private int channel = -1;
  
  /**
   * Channel saved by pauseForAutoStop for retryPending to replay; -1 when none.
   */
  private int pendingChannel = -1;
  
  public ChannelSelectView(Context context)
  {
    super(context);
    
    this.row = new TableRow(this.context);
    this.row.setId(50002);
    this.row.setBackgroundResource(R.drawable.play_chan_bg);
    this.row.setGravity(Gravity.RIGHT);
    addView(this.row);
    
    TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(PageTheme.scaleDp(35), PageTheme.scaleDp(35));
    layoutParams.setMargins(PageTheme.scaleDp(5), PageTheme.scaleDp(2), PageTheme.scaleDp(5), PageTheme.scaleDp(2));
    
    for (int i = 0; i < DeviceState.getVchnCount(); i++) {
      String str = Integer.toString(i + 1);
      this.buttons[i] = new Button(this.context);
      this.buttons[i].setBackgroundResource(R.drawable.play_chan_btn_norm);
      this.buttons[i].setText(str);
      this.buttons[i].setTextSize(13.0F);
      // The view id is the channel index, which onClick passes straight to selectChannel.
      this.buttons[i].setId(i);
      this.buttons[i].setTextColor(PageTheme.getThemeColor3());
      this.buttons[i].setLayoutParams(layoutParams);
      this.buttons[i].setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
      this.buttons[i].setOnClickListener(this);
      this.row.addView(this.buttons[i]);
    }
    
    this.channel = DeviceState.getChanIndex();
    highlightChannel();
  }
  
  private void highlightChannel() {
    for (int i = 0; i < DeviceState.getVchnCount(); i++) {
      this.buttons[i].setBackgroundResource(R.drawable.play_chan_btn_norm);
      // Every button is reset first, so only the current channel stays highlighted.
      if (i == this.channel) {
        this.buttons[i].setBackgroundResource(R.drawable.play_chan_btn_over);
      }
    }
  }
  
  @Override
  public final int onResult(int result)
  {
    // On success the chosen channel becomes DeviceState's current channel; on failure the
    // selection is cleared and the mode returns to 0 before the error is shown.
    if (result == 0) {
      DeviceState.setChanIndex(this.channel);
      this.video.setPlaying(true);
    } else {
      this.channel = -1;
      DeviceState.setModeIndex(0);
      this.video.stop();
      MessageBox.showError(this.context, result);
    }
    
    // Cleared on both paths so the next selection is accepted.
    this.connecting = false;
    
    if (this.listener != null) {
      this.listener.refresh();
    }
    return 0;
  }
  
  public final void stopPlay() {
    // Stops the slot findChannelSlot returns for -1, then sets mode 0, which makes the play bar
    // show its play icon.
    ClientSdk.stopVideo(DeviceState.getDevId(), DeviceState.findChannelSlot(-1));
    DeviceState.setModeIndex(0);
    if (this.listener != null) {
      this.listener.refresh();
    }
  }
  

  public final void setListener(ChannelStateListener listener)
  {
    this.listener = listener;
  }
  
  public final void setVideo(ViewVideo video) {
    this.video = video;
  }
  
  @Override
  public final int getMessageCode() {
    // Mode 1 is set before the request, so the state reads as playing while connecting; onResult
    // puts it back to 0 if the request fails.
    this.video.setPlaying(false);
    DeviceState.setModeIndex(1);
    int code = ClientSdk.playVideo(DeviceState.getDevId(), DeviceState.findChannelSlot(this.channel));
    return code;
  }
  
  // Returns the channel being connected, the one already connecting, or -1 when out of range.
  public final int selectChannel(int channel) {
    if ((channel >= 0) && (channel < DeviceState.getVchnCount())) {
      // Nothing happens when the channel is already current and playing: tapping channel 2 while
      // mode 1 plays channel 2 just returns 2.
      if ((channel != DeviceState.getChanIndex()) || (DeviceState.getModeIndex() != 1))
      {
        if (this.connecting) {
          MessageBox.showMessage(this.context, "提示", "正在连接视频，请稍候..", 1);
          channel = this.channel;
        } else {
          this.connecting = true;
          this.channel = channel;
          highlightChannel();
          
          ProgressTaskRunner.runWithProgress(this, this.context, "提示", "正在连接.....", false);
        }
      }
    } else {
      channel = -1;
    }
    return channel;
  }
  
  public final void retryPending() {
    // The pending channel is cleared after the retry whatever its outcome.
    if (this.pendingChannel != -1) {
      selectChannel(this.pendingChannel);
      this.pendingChannel = -1;
    }
  }
  
  public final void pauseForAutoStop() {
    // Acts only when the SDK's auto-stop setting is on and video is playing.
    if (!ClientSdk.videoAutoStop()) {
      return;
    }
    if (DeviceState.getModeIndex() == 1)
    {
      this.pendingChannel = DeviceState.getChanIndex();
      ClientSdk.stopVideo(DeviceState.getDevId(), DeviceState.findChannelSlot(-1));
      DeviceState.setModeIndex(0);
    }
  }
  

  @Override
  public final void onClick(View view)
  {
    selectChannel(view.getId());
  }
  
  @Override
  public final void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Leaving the window drops any in-progress flag and ends playback.
    this.connecting = false;
    stopPlay();
    Log.e("onDetachedFromWindow", "PagePlayChn onDetachedFromWindow >>>>>>>>>>>>>");
  }
  
  @Override
  protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
    int i = getWidth();
    int j = getHeight();
    ViewGroup.LayoutParams layoutParams = getLayoutParams();
    // Explicit positive sizes in this view's layout params win over the current size.
    if (layoutParams.width > 0) i = layoutParams.width;
    if (layoutParams.height > 0) j = layoutParams.height;
    layoutParams.width = i;
    layoutParams.height = j;
    // The row is given this view's own params object, so both share the resolved width and height.
    this.row.setLayoutParams(layoutParams);
    this.row.layout(0, 0, i, j);
  }
}
