/*
 * Handler for TimeRangeDialog that throws on every message, which unwinds the nested Looper.loop
 * that showDialog runs while its dialog is open.
 */
package UiBase;

import android.os.Handler;
import android.os.Message;

final class DialogHandler extends Handler {
    final TimeRangeDialog owner;
    DialogHandler(TimeRangeDialog factory) {
        super();
        owner = factory;
    }

    @Override
    public final void handleMessage(Message msg) {
        throw new RuntimeException();
    }
}
