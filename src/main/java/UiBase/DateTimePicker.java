package UiBase;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Modal date and time dialog: show() blocks the caller in a nested loop until a button is pressed,
 * then returns the result code.
 */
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
  private int mode = 0;
  private long timeMillis = 0L;

  public DateTimePicker(String paramString)
  {
    this.title = paramString;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // Starts as -1; only the positive button (which == -1) turns it into 0, so 0 means set and -1
    // means cancelled.
    this.resultCode = -1;
    String str = null;
    Calendar calendar = Calendar.getInstance();
    // mode 0 formats date and time, 1 date only, 2 time only; show() always resets it to 0.
    if (this.mode != 2)
      str = "yyyy-MM-dd";
    if (this.mode != 1)
    {
      if (str == null)
        str = "HH:mm:ss";
      else
        str = str + " HH:mm:ss";
    }
    // Calendar fields: 1 year, 2 zero-based month, 5 day of month, 11 hour of day, 12 minute, 13
    // second; milliseconds keep their current value.
    calendar.set(1, this.datePicker.getYear());
    calendar.set(2, this.datePicker.getMonth());
    calendar.set(5, this.datePicker.getDayOfMonth());
    calendar.set(11, this.timePicker.getCurrentHour().intValue());
    calendar.set(12, this.timePicker.getCurrentMinute().intValue());
    calendar.set(13, 0);
    // Text and millis are computed for either button, so cancelling still overwrites the stored
    // time.
    this.resultText = new SimpleDateFormat(str).format(calendar.getTime());
    this.timeMillis = calendar.getTime().getTime();
    if (-1 == paramInt)
      this.resultCode = 0;
    // Any message wakes the handler, which throws to end the loop in show().
    Message localMessage = this.handler.obtainMessage();
    this.handler.sendMessage(localMessage);
  }

  public final int show(Context paramContext)
  {
    LinearLayout localLinearLayout = new LinearLayout(paramContext);
    localLinearLayout.setOrientation(1);
    this.datePicker = new DatePicker(paramContext);
    this.timePicker = new TimePicker(paramContext);
    this.timePicker.setIs24HourView(Boolean.valueOf(true));
    DatePicker localDatePicker = this.datePicker;
    TimePicker localTimePicker = this.timePicker;
    Calendar localCalendar = Calendar.getInstance();
    // 0 means unset, so the dialog opens at the current time.
    if (this.timeMillis != 0L)
      localCalendar.setTimeInMillis(this.timeMillis);
    localDatePicker.init(localCalendar.get(1), localCalendar.get(2), localCalendar.get(5), null);
    localTimePicker.setCurrentHour(Integer.valueOf(localCalendar.get(11)));
    localTimePicker.setCurrentMinute(Integer.valueOf(localCalendar.get(12)));
    localLinearLayout.addView(this.datePicker);
    localLinearLayout.addView(this.timePicker);
    this.mode = 0;
    this.dialogBuilder = new AlertDialog.Builder(paramContext);
    this.dialogBuilder.setIcon(0);
    this.dialogBuilder.setTitle(this.title);
    this.dialogBuilder.setView(localLinearLayout);
    this.dialogBuilder.setPositiveButton("设置", this);
    this.dialogBuilder.setNegativeButton("取消", this);
    this.handler = new DateTimeHandler(this, (byte)0);
    this.dialogBuilder.show();
    // Blocks in a nested message loop until the handler throws after a button click
    try
    {
      // Looper.loop() runs the current thread's looper, so show() must be called from a looper
      // thread such as the UI thread.
      Looper.getMainLooper();
      Looper.loop();
      return this.resultCode;
    }
    catch (RuntimeException localRuntimeException)
    {
    }
    return this.resultCode;
  }

  /**
   * A null or empty pattern falls back to date and time with seconds; default time zone and locale
   * apply.
   */
  public static String formatTime(long paramLong, String paramString)
  {
    if ((paramString == null) || (paramString.length() <= 0))
      paramString = "yyyy-MM-dd HH:mm:ss";
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(paramLong);
    return new SimpleDateFormat(paramString).format(calendar.getTime());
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
