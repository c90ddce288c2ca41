/*
 * Shows a modal date-and-time dialog and blocks the calling thread until a button is pressed. show
 * builds the pickers, seeds them from the stored time or the current time, then enters a nested
 * Looper.loop(). onClick formats the choice, records the result and posts a message whose handler
 * throws, which unwinds that loop so show can return the result code. show must run on a thread
 * with a looper, since the handler binds to it.
 */
package UiBase;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class DateTimePicker
  implements DialogInterface.OnClickListener
{
  private DatePicker datePicker = null;
  private TimePicker timePicker = null;
  private String resultText = null;
  private String title = null;
  private AlertDialog.Builder dialogBuilder = null;
  private Handler handler = null;
  private int resultCode = 0;
  /**
   * Selects the format: 1 gives date only, 2 time only, any other value both. show resets it to 0.
   */
  private int mode = 0;
  /**
   * 0 means unset, so show falls back to the current time.
   */
  private long timeMillis = 0L;

  public DateTimePicker(String title)
  {
    this.title = title;
  }

  /**
   * Runs for either button. Text and time are stored on cancel too; only resultCode tells the
   * cases apart.
   */
  public final void onClick(DialogInterface dialog, int which)
  {
    // Starts as -1; only the positive button turns it into 0, so 0 means set and -1
    // means cancelled.
    this.resultCode = -1;
    String pattern = null;
    Calendar calendar = Calendar.getInstance();
    // With mode 0 both tests pass, giving "yyyy-MM-dd HH:mm:ss"; mode 1 keeps the date part alone,
    // mode 2 the time part alone.
    if (this.mode != 2)
      pattern = "yyyy-MM-dd";
    if (this.mode != 1)
    {
      if (pattern == null)
        pattern = "HH:mm:ss";
      else
        pattern = pattern + " HH:mm:ss";
    }
    // Milliseconds keep their current value.
    calendar.set(Calendar.YEAR, this.datePicker.getYear());
    calendar.set(Calendar.MONTH, this.datePicker.getMonth());
    calendar.set(Calendar.DAY_OF_MONTH, this.datePicker.getDayOfMonth());
    calendar.set(Calendar.HOUR_OF_DAY, this.timePicker.getCurrentHour());
    calendar.set(Calendar.MINUTE, this.timePicker.getCurrentMinute());
    calendar.set(Calendar.SECOND, 0);
    this.resultText = new SimpleDateFormat(pattern).format(calendar.getTime());
    this.timeMillis = calendar.getTime().getTime();
    if (DialogInterface.BUTTON_POSITIVE == which)
      this.resultCode = 0;
    // DateTimeHandler.handleMessage throws, which ends the nested loop in show.
    this.handler.sendMessage(this.handler.obtainMessage());
  }

  public final int show(Context context)
  {
    LinearLayout layout = new LinearLayout(context);
    layout.setOrientation(LinearLayout.VERTICAL);
    this.datePicker = new DatePicker(context);
    this.timePicker = new TimePicker(context);
    this.timePicker.setIs24HourView(true);
    Calendar calendar = Calendar.getInstance();
    if (this.timeMillis != 0L)
      calendar.setTimeInMillis(this.timeMillis);
    this.datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
    this.timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
    this.timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
    layout.addView(this.datePicker);
    layout.addView(this.timePicker);
    this.mode = 0;
    this.dialogBuilder = new AlertDialog.Builder(context);
    this.dialogBuilder.setIcon(0);
    this.dialogBuilder.setTitle(this.title);
    this.dialogBuilder.setView(layout);
    this.dialogBuilder.setPositiveButton("设置", this);
    this.dialogBuilder.setNegativeButton("取消", this);
    this.handler = new DateTimeHandler(this);
    this.dialogBuilder.show();
    // Blocks in a nested message loop until the handler throws after a button click
    try
    {
      Looper.loop();
      return this.resultCode;
    }
    catch (RuntimeException e)
    {
    }
    return this.resultCode;
  }

  public static String formatTime(long millis, String pattern)
  {
    // A null or empty pattern falls back to date and time to the second.
    if ((pattern == null) || (pattern.length() <= 0))
      pattern = "yyyy-MM-dd HH:mm:ss";
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(millis);
    return new SimpleDateFormat(pattern).format(calendar.getTime());
  }

  public final String getResultText()
  {
    return this.resultText;
  }

  public final void setTimeMillis(long timeMillis)
  {
    this.timeMillis = timeMillis;
  }

  public final long getTimeMillis()
  {
    return this.timeMillis;
  }
}
