/*
 * Handler for MessageBox that throws on any message, so the message a click listener posts breaks
 * out of the nested Looper.loop.
 */
package UiBase;

import android.os.Handler;
import android.os.Message;

final class MessageBoxHandler extends Handler {
    final MessageBox owner;
    MessageBoxHandler(MessageBox factory) {
        super();
        owner = factory;
    }

    @Override
    public final void handleMessage(Message msg) {
        throw new RuntimeException();
    }
}
