/*
 * Cancel button listener: it records 1 as the MessageBox result, then posts an empty message whose
 * handling throws and so ends the blocking showDialog call.
 */
package UiBase;

import android.content.DialogInterface;
import android.os.Message;

final class NegativeClickListener implements DialogInterface.OnClickListener {
    final MessageBox owner;

    NegativeClickListener(MessageBox factory) {
        owner = factory;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Message message = null;
        owner.result = 1;
        message = owner.handler.obtainMessage();
        owner.handler.sendMessage(message);
    }
}
