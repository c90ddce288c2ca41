package UiBase;

import android.os.Handler;
import android.os.Message;

final class OwnerHandler extends Handler
{
    final FormDialog owner;

    OwnerHandler(FormDialog owner)
    {
        this.owner = owner;
    }

    // Thrown on purpose to unwind the Looper.loop() that waits for this message
    public final void handleMessage(Message msg)
    {
        throw new RuntimeException();
    }
}
