/*
 * OK button listener: it records 0 as the MessageBox result, then posts an empty message whose
 * handling throws and so ends the blocking showDialog call.
 */
package UiBase;

import android.content.DialogInterface;
import android.os.Message;

final class PositiveClickListener implements DialogInterface.OnClickListener {
    final MessageBox owner;

    PositiveClickListener(MessageBox factory) {
        owner = factory;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Message message = null;
        owner.result = 0;
        message = owner.handler.obtainMessage();
        owner.handler.sendMessage(message);
    }
}
