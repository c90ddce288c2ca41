/*
 * Runs one TaskCallback on a new thread behind an optional spinner, then returns its code through
 * one shared Handler. The worker calls getMessageCode and posts the value; handleMessage dismisses
 * the dialog and passes it to onResult. The instance is made at class load, so its handler binds
 * to that thread's looper.
 */
package UiBase;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

public final class ProgressTaskRunner extends Handler
  implements Runnable
{
  private static ProgressTaskRunner instance = new ProgressTaskRunner();
  private TaskCallback task = null;
  private ProgressDialog progressDialog = null;

  private ProgressTaskRunner()
  {
  }

  public final void handleMessage(Message msg)
  {
    if (this.progressDialog != null)
    {
      this.progressDialog.dismiss();
      this.progressDialog = null;
    }
    if (this.task != null)
      this.task.onResult(msg.what);
  }

  public final void run()
  {
    // -1 is sent when the task was cleared before the thread ran.
    sendEmptyMessage(this.task != null ? this.task.getMessageCode() : -1);
  }

  public static void runWithProgress(TaskCallback task, Context context, String title, String message, boolean showProgress)
  {
    // Only one task is tracked: a second call before the first finishes replaces task and dialog,
    // so the first result reaches the newer task.
    instance.task = task;
    instance.progressDialog = new ProgressDialog(context);
    if (instance.progressDialog == null)
    {
      instance.task = null;
      return;
    }
    if (showProgress)
    {
      instance.progressDialog.setIcon(0);
      instance.progressDialog.setTitle(title);
      instance.progressDialog.setMessage(message);
      instance.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
      instance.progressDialog.setIndeterminate(true);
      instance.progressDialog.setCancelable(false);
      instance.progressDialog.show();
    }
    new Thread(instance).start();
  }

  public static void dismissProgress()
  {
    instance.task = null;
    if (instance.progressDialog != null)
    {
      instance.progressDialog.dismiss();
      instance.progressDialog = null;
    }
  }
}
