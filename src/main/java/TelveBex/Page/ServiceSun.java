/*
 * Background service that posts alarm notifications. The static methods reach the running service
 * through instance, which onCreate sets and onDestroy and shutdown clear, so they do nothing when
 * no instance is set. onCreate registers two notification entries, ids 0 and 1, and initializes
 * the alarm store. onDestroy releases the store and cancels the notification of every registered
 * entry.
 */
package TelveBex.Page;

import TelveBex.Service.AlarmEntry;
import TelveBex.Service.AlarmList;
import TelveBex.Service.AlarmStore;
import TelveBex.Service.ServiceAbs;

import android.content.Intent;

import java.util.List;

public class ServiceSun extends ServiceAbs {
    private static ServiceSun instance = null;
    private AlarmList alarmList = new AlarmList();
    private AlarmStore alarmStore = new AlarmStore();
    private static Class targetClass = null;

    public static void refreshAlarmChannels() {
        if (instance != null) {
            instance.cancelNotify(0);
            instance.cancelNotify(1);
        }
    }

    /**
     * The class is kept in a static field so a service created later applies it in onCreate. A
     * service already running gets it at once.
     */
    public static void setTargetClass(Class pointmp) {
        targetClass = pointmp;
        if (instance != null)
            instance.setNotifyTarget(targetClass);
    }

    /**
     * Uses alarmList's current entry for the id and texts, and appends " 次数 " and that entry's
     * count to the message. Nothing is posted without an entry.
     */
    public static void reportAlarm(String l_Msg) {


        if (instance != null) {
            AlarmEntry entry = null;
            if (instance.alarmList == null)
                entry = null;
            else
                entry = instance.alarmList.getCurrent();

            if (entry != null) {
                l_Msg = l_Msg + " 次数 " + entry.count;
                instance.showNotify(entry.id, entry.name, entry.title, entry.text, l_Msg);
            }
        }
    }

    /**
     * Cancels the notifications for ids 0 and 1, then drops the static reference so later static
     * calls do nothing.
     */
    public static void shutdown() {
        refreshAlarmChannels();
        instance = null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        setNotifyTarget(targetClass);

        alarmList.addEntry(0, "报警信息", "报警信息");
        alarmList.addEntry(1, "门禁信息", "门禁信息");

        alarmStore.init(); //初始化报警存储

    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public void onDestroy() {
        // The reference is cleared first, so static calls stop reaching this service while it
        // tears down.
        instance = null;
        alarmStore.release();
        List<AlarmEntry> lst = null;
        int len = 0, i = 0;
        AlarmEntry itm = null;
        lst = alarmList.getEntries();
        if (lst != null) {
            len = lst.size();
            for (i = 0; i < len; ++i) {
                itm = lst.get(i);
                if (itm != null) {
                    cancelNotify(itm.id);
                }
            }
        }

    }

}
