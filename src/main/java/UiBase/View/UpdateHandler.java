/*
 * Runs ChartPanel.refreshSelection for each message, on the looper of the thread that created it.
 */
package UiBase.View;

import android.os.Handler;
import android.os.Message;

final class UpdateHandler extends Handler {
    final ChartPanel owner;

    UpdateHandler(ChartPanel owner) {
        super();
        this.owner=owner;
    }

    @Override
    public final void handleMessage(Message message) {
        owner.refreshSelection();
    }
}
