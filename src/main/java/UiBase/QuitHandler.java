package UiBase;

import android.os.Handler;
import android.os.Message;

/**
 * Posted to by TimeRangePicker's buttons. Any message throws, which lets show leave its nested
 * loop.
 */
final class QuitHandler extends Handler {
    final TimeRangePicker owner;

    QuitHandler(TimeRangePicker picker) {
        super();
        owner = picker;
    }

    // Throwing breaks out of the nested Looper.loop() in TimeRangePicker.show.
    @Override
    public final void handleMessage(Message message) {
        throw new RuntimeException();
    }
}
