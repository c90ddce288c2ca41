/*
 * Modal dialog for picking a start and end time and, when a SpinnerCallback is given, a group, a
 * device and a type from three spinners. showDialog builds the views, runs the callback, shows the
 * dialog and then blocks in a nested Looper.loop. A button press or a cancel posts a message to
 * DialogHandler, which throws to end the loop. Callers set initial values with setTimes and
 * setSelection before showDialog and read the chosen times and indices with the getters
 * afterwards. Changing the group clears the device list and calls onParentSelected with the new
 * group.
 */
package UiBase;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;

public final class TimeRangeDialog implements DialogInterface.OnClickListener, View.OnClickListener, AdapterView.OnItemSelectedListener {
    private Spinner groupSpinner = null;
    private Spinner deviceSpinner = null;
    private Spinner typeSpinner = null;
    private ArrayAdapter groupAdapter = null;
    private ArrayAdapter deviceAdapter = null;
    private ArrayAdapter typeAdapter = null;
    private int groupIndex = 0;
    private int deviceIndex = 0;
    private int typeIndex = 0;
    private SpinnerCallback callback = null;
    private String title = null;
    private AlertDialog.Builder builder = null;
    private Handler handler = null;
    /**
     * 0 after the positive button, -1 after the negative button or a cancel.
     */
    private int result = 0;
    private Context context = null;
    /**
     * When true, a time pick that would put the start after the end is rejected.
     */
    private boolean validateRange = false;
    /**
     * Start and end times in milliseconds at indices 0 and 1, matching the two edit fields.
     */
    private long times[] = new long[2];
    private String labels[] = new String[5];
    private TextView labelViews[] = new TextView[5];
    private EditText timeFields[] = new EditText[2];

    public TimeRangeDialog(String msg, SpinnerCallback callback) {
        title = msg;
        this.callback = callback;
        labels[0] = "开始时间";
        labels[1] = "结束时间";
        labels[2] = "设  备  组";
        labels[3] = "设        备";
        labels[4] = "类        型";
    }

    /**
     * Returns 0 when the positive button closed the dialog and -1 otherwise. Spinner indices are
     * copied back when it returns, while the times are updated as each pick is accepted.
     */
    public int showDialog(Context ctx) {
        LinearLayout.LayoutParams params = null;
        LinearLayout layout = null;
        context = ctx;
        params = new TableRow.LayoutParams();
        params.width = LinearLayout.LayoutParams.FILL_PARENT;
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(params);
        // The two time rows, where each field's id is its index plus one, which onClick(View) maps
        // back to times.
        for (int i = 0; i < 2; i++) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setLayoutParams(params);
            labelViews[i] = new TextView(context);
            timeFields[i] = new EditText(context);
            labelViews[i].setTextSize(15.0F);
            labelViews[i].setText(labels[i]);
            timeFields[i].setText(DateTimePicker.formatTime(times[i], ""));
            // Not focusable, so a tap opens the picker rather than a keyboard.
            timeFields[i].setFocusable(false);
            timeFields[i].setLayoutParams(params);
            timeFields[i].setId(i + 1);
            timeFields[i].setOnClickListener(this);
            row.addView(labelViews[i]);
            row.addView(timeFields[i]);
            layout.addView(row);
        }
        if (callback != null) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setLayoutParams(params);
            labelViews[2] = new TextView(context);
            labelViews[2].setText(labels[2]);
            labelViews[2].setTextSize(15.0F);
            groupAdapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item, new ArrayList());
            groupAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            groupSpinner = new Spinner(context);
            groupSpinner.setAdapter(groupAdapter);
            groupSpinner.setLayoutParams(params);
            groupSpinner.setOnItemSelectedListener(this);
            row.addView(labelViews[2]);
            row.addView(groupSpinner);
            layout.addView(row);

            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setLayoutParams(params);
            labelViews[3] = new TextView(context);
            labelViews[3].setText(labels[3]);
            labelViews[3].setTextSize(15.0F);
            deviceAdapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item, new ArrayList());
            deviceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            deviceSpinner = new Spinner(context);
            deviceSpinner.setAdapter(deviceAdapter);
            deviceSpinner.setLayoutParams(params);
            deviceSpinner.setOnItemSelectedListener(this);
            row.addView(labelViews[3]);
            row.addView(deviceSpinner);
            layout.addView(row);

            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setLayoutParams(params);
            labelViews[4] = new TextView(context);
            labelViews[4].setText(labels[4]);
            labelViews[4].setTextSize(15.0F);
            typeAdapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item, new ArrayList());
            typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            typeSpinner = new Spinner(context);
            typeSpinner.setAdapter(typeAdapter);
            typeSpinner.setLayoutParams(params);
            typeSpinner.setOnItemSelectedListener(this);
            row.addView(labelViews[4]);
            row.addView(typeSpinner);
            layout.addView(row);

            // The adapters exist from here on, so addGroup, addDevice and addType now take effect;
            // calls made before showDialog, or when there is no callback, are dropped.
            // onParentSelected is called directly because onItemSelected ignores the saved group,
            // which already equals groupIndex.
            callback.loadInitialData();
            groupSpinner.setSelection(groupIndex);
            callback.onParentSelected(groupIndex);
            deviceSpinner.setSelection(deviceIndex);
            callback.refreshChildren();
            typeSpinner.setSelection(typeIndex);
        }
        builder = new AlertDialog.Builder(context);
        builder.setIcon(0);
        builder.setTitle(title);
        builder.setView(layout);
        builder.setPositiveButton("设置", this);
        builder.setNegativeButton("取消", this);
        // Back or a tap outside cancels as the negative button does, so the nested loop ends.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                TimeRangeDialog.this.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
            }
        });
        // The handler binds to the calling thread's looper, so showDialog must run on a thread
        // that has one, the same looper whose loop is entered below.
        handler = new DialogHandler(this);
        builder.show();
        // block in a nested loop until the handler throws to leave it
        try {
            Looper.getMainLooper();
            Looper.loop();
        } catch (RuntimeException e) {

        }
        // The spinners exist only if a callback was given, and their final positions become the
        // indices that the getters return.
        if (groupSpinner != null && deviceSpinner != null) {
            groupIndex = groupSpinner.getSelectedItemPosition();
            deviceIndex = deviceSpinner.getSelectedItemPosition();
        }
        if (typeSpinner != null)
            typeIndex = typeSpinner.getSelectedItemPosition();
        return result;
    }

    public long getStartTime() {
        return times[0];
    }

    /**
     * Saved indices that are applied to the spinners at the next showDialog.
     */
    public void setSelection(int group, int device, int type) {
        groupIndex = group;
        deviceIndex = device;
        typeIndex = type;
    }

    public void setTimes(long startTime, long endTime) {
        times[0] = startTime;
        times[1] = endTime;
    }

    /**
     * Ignored until showDialog has created the adapter, which it does only when a callback was
     * given.
     */
    public void addType(String typeName) {
        if (typeAdapter != null)
            typeAdapter.add(typeName);
    }

    public long getEndTime() {
        return times[1];
    }

    public void addGroup(String groupName) {
        if (groupAdapter != null)
            groupAdapter.add(groupName);
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public void addDevice(String deviceName) {
        if (deviceAdapter != null)
            deviceAdapter.add(deviceName);
    }

    public int getDeviceIndex() {
        return deviceIndex;
    }

    public int getTypeIndex() {
        return typeIndex;
    }

    /**
     * Handles both buttons and, through the cancel listener, back or outside taps. The posted
     * message is dispatched by the nested loop in showDialog, where DialogHandler throws and ends
     * that loop.
     */
    public void onClick(DialogInterface dialog, int which) {
        Message message = null;

        result = -1;
        if (DialogInterface.BUTTON_POSITIVE == which) result = 0;
        message = handler.obtainMessage();
        handler.sendMessage(message);
    }

    public void onClick(View editText) {
        int index = 0;
        DateTimePicker picker = null;

        // Maps field ids 1 and 2 to indices 0 and 1; any other view is ignored.
        index = editText.getId() - 1;
        // 无效的编辑框，直接退出
        if (index < 0 || index > 1) return;
        // 显示日期选择框
        picker = new DateTimePicker("时间选择");
        picker.setTimeMillis(times[index]);
        // A show result of 0 counts as accepted; any other result leaves both the time and the
        // text unchanged.
        if (picker.show(context) == 0) {
            long backupTime = times[index];
            times[index] = picker.getTimeMillis();
            // 验证时间段
            if (!validateRange || times[0] <= times[1]) timeFields[index].setText(picker.getResultText());
            else times[index] = backupTime;
        }
    }

    /**
     * Only group changes are handled here. A new group resets the device index, empties the device
     * list, calls onParentSelected and selects the first device, while device and type choices are
     * read when the dialog closes.
     */
    public void onItemSelected(AdapterView spinner, View adapter, int selectItem, long id) {
        if (groupSpinner == spinner && groupSpinner != null) {
            int group = groupSpinner.getSelectedItemPosition();
            if (group != groupIndex) {
                groupIndex = group;
                deviceIndex = 0;
                deviceAdapter.clear();
                callback.onParentSelected(groupIndex);
                deviceSpinner.setSelection(deviceIndex);
            }
        }
    }

    public void onNothingSelected(AdapterView spinner) {

    }
}
