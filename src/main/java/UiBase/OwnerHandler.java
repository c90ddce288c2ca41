package UiBase;

import android.os.Handler;
import android.os.Message;

final class OwnerHandler extends Handler
{
    final FormDialog owner;

    private OwnerHandler(FormDialog paramFormDialog)
    {
        this.owner = paramFormDialog;
    }

    /**
     * The byte argument is ignored and only selects this constructor.
     */
    OwnerHandler(FormDialog paramFormDialog, byte paramByte)
    {
        this(paramFormDialog);
    }

    // Thrown on purpose to unwind the Looper.loop() that waits for this message
    public final void handleMessage(Message paramMessage)
    {
        throw new RuntimeException();
    }
}
