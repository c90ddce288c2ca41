package UiBase;

import android.os.Handler;
import android.os.Message;

final class DateTimeHandler extends Handler
{
  final DateTimePicker owner;

  private DateTimeHandler(DateTimePicker paramDateTimePicker)
  {
    this.owner = paramDateTimePicker;
  }

  /**
   * Bound to the looper of the constructing thread; the byte argument only selects this
   * constructor.
   */
  DateTimeHandler(DateTimePicker paramDateTimePicker, byte paramByte)
  {
    this(paramDateTimePicker);
  }

  // Thrown on purpose to leave the nested Looper.loop() in DateTimePicker.show()
  public final void handleMessage(Message paramMessage)
  {
    throw new RuntimeException();
  }
}
