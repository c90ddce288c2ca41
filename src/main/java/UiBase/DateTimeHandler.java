package UiBase;

import android.os.Handler;
import android.os.Message;

final class DateTimeHandler extends Handler
{
  final DateTimePicker owner;

  /**
   * Bound to the looper of the constructing thread.
   */
  DateTimeHandler(DateTimePicker owner)
  {
    this.owner = owner;
  }

  // Thrown on purpose to leave the nested Looper.loop() in DateTimePicker.show()
  public final void handleMessage(Message msg)
  {
    throw new RuntimeException();
  }
}
