/*
 * Posts and cancels notifications from a service that refuses binding. showNotify registers a
 * channel whose id is the notification id, builds an auto-cancelling notification and posts it
 * under that id. A later call with the same id therefore replaces it, and cancelNotify removes it.
 * The tap action is attached only when setNotifyTarget has been called first.
 */
package TelveBex.Service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * A started service that posts and cancels the app's notifications; a tap on one opens the
 * target activity.
 */
public abstract class ServiceAbs extends Service {
	private Class notifyTarget = null;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public void setNotifyTarget(Class target) {
		notifyTarget = target;
	}

	private NotificationManager manager() {
		return (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	}

	public void showNotify(int id, String name, String title, String text, String msg) {
		String channel = String.valueOf(id);
		manager().createNotificationChannel(new NotificationChannel(channel, name,
				NotificationManager.IMPORTANCE_DEFAULT));
		Notification.Builder builder = new Notification.Builder(this, channel)
				.setSmallIcon(android.R.drawable.stat_notify_error)
				.setContentTitle(title)
				.setContentText(msg)
				.setTicker(text)
				.setAutoCancel(true);
		if (notifyTarget != null) {
			Intent intent = new Intent(this, notifyTarget).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The id doubles as the request code, so each notification keeps its own pending
			// intent, and FLAG_UPDATE_CURRENT refreshes that intent when the id repeats.
			builder.setContentIntent(PendingIntent.getActivity(this, id, intent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		}
		manager().notify(id, builder.build());
	}

	public void cancelNotify(int id) {
		manager().cancel(id);
	}
}
