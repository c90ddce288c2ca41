/*
 * Shows a modal alert dialog and blocks the calling thread until a button is pressed, then returns
 * 0 for OK and 1 for Cancel. One lazily created instance holds the result and the handler that
 * showDialog shares with the click listeners. A listener stores its result and posts a message to
 * MessageBoxHandler, whose throw ends the nested Looper.loop. The quit-confirmation and error
 * helpers build on this, with ErrorListener supplying the quit choice and the error texts.
 */
package UiBase;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class MessageBox {
    private static int iconResId = -1;
    private static String okText = "Ok";
    private static String cancelText = "Cancle";
    private static MessageBox instance = null;
    private static ErrorListener listener = null;
    int result = -1;
    Handler handler = null;

    private MessageBox() {

    }

    public static int showMessage(Context context, String title, String message, int buttons) {
        if (instance == null)
            instance = new MessageBox();
        return (instance == null) ? -1 : instance.showDialog(context, title, message, buttons);
    }

    public static void setListener(ErrorListener listener) {
        MessageBox.listener = listener;
    }

    public static void confirmQuit(Activity activity) {
        // Nothing happens without a listener, even when OK is pressed. If quitBox returns true,
        // the process is also killed rather than only the activity being finished.
        if (showMessage(activity, "注意!", "确定要退出吗？", 0) == 0) {
            if (listener != null) {
                if (listener.quitBox()) {
                    activity.finish();
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                } else {
                    activity.finish();
                }
            }
        }
    }

    public static void showError(Context context, int errorId) {
        if (listener != null) {
            showMessage(context, "注意!", listener.errorString(errorId), 0);
        }
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void setButtonTexts(String okTxt, String cancelTxt) {
        iconResId = -1;
        okText = okTxt;
        cancelText = cancelTxt;
    }

    private int showDialog(Context context, String title, String message, int buttons) {
        AlertDialog.Builder builder = null;

        // Preset to the Cancel value. The dialog is not cancelable, so only a button click changes
        // it.
        result = 1;
        builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setTitle(title);
        builder.setMessage(message);
        // 处理标志位
        if (buttons == 0) buttons = 3;
        if ((buttons & 1) != 0)
            builder.setPositiveButton(okText, new PositiveClickListener(this));
        if ((buttons & 2) != 0)
            builder.setNegativeButton(cancelText, new NegativeClickListener(this));
        // 显示图标
        if (iconResId != -1)
            builder.setIcon(iconResId);
        // 创建一个消息处理器
        handler = new MessageBoxHandler(this);
        builder.show();
        // block in a nested loop until the handler throws to leave it
        try {
            Looper.getMainLooper();
            Looper.loop();
        } catch (RuntimeException e) {

        }
        return result;
    }
}
