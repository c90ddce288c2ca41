/*
 * Shows a modal dialog for choosing a start time, an end time and a curve type, and blocks the
 * caller until the dialog closes. show builds the rows and asks the callback to add spinner
 * entries through addCurveType. It then runs a nested Looper.loop(). Either button, or a cancel,
 * posts a message to QuitHandler, whose exception ends that loop, so show returns 0 for the
 * positive button and -1 otherwise. The values array holds start, end and spinner position, and
 * setValues, the getters, the time-field clicks and show all share it. Call setValues before show
 * so the fields display the intended times.
 */
package UiBase;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;

public final class TimeRangePicker implements 
    DialogInterface.OnClickListener,
    View.OnClickListener,
    AdapterView.OnItemSelectedListener
{
    /**
     * Created anew in each show; addCurveType does nothing before that, so entries can only be
     * added while show runs.
     */
    private ArrayAdapter    curveAdapter    = null;
    private Spinner         curveSpinner    = null;    
    private String          title           = null;
    private AlertDialog.Builder dialogBuilder = null;
    private Handler         quitHandler     = null;
    private TimeRangeCallback callback      = null;
    /**
     * 0 after the positive button, -1 after the negative button or a cancel; show returns it.
     */
    private int             result          = 0;
    private Context         context         = null;
    private boolean         checkOrder      = false;    
    /**
     * Index 0 is the start time and 1 the end time, in the milliseconds DateTimePicker uses; index
     * 2 is the spinner position of the curve type.
     */
    private long []         values          = new long[3];
    private String []       labels          = new String[3];    
    private TextView []     labelViews      = new TextView[3];
    private EditText []     valueFields     = new EditText[3];
    
    public TimeRangePicker(String title,TimeRangeCallback callback) {
        super();        
        this.title=title;
        this.callback=callback;
        
        labels [0] = "开始时间";
        labels [1] = "结束时间";
        labels [2] = "曲线类型";        
    }
    
    /**
     * Must run on a thread with a Looper, since QuitHandler binds to the current thread's looper
     * and Looper.loop() runs here; it returns only after a dialog button or a cancel.
     */
    public final int  show(Context context)  {
        int index,result=0;
        
        TableRow.LayoutParams layoutParams = new TableRow.LayoutParams();
        layoutParams.width  = TableRow.LayoutParams.MATCH_PARENT;
        layoutParams.height = TableRow.LayoutParams.WRAP_CONTENT;
        
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setLayoutParams(layoutParams);

        // Rows 0 and 1 are the start and end fields; the curve row is built separately below
        // because it uses a spinner.
        for (index=0;index<2;index++) {      
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setLayoutParams(layoutParams);
          
            labelViews [index] = new TextView(context);
            valueFields[index] = new EditText(context);
            labelViews [index].setTextSize(15);
            labelViews [index].setText(labels[index]);
            valueFields[index].setText(DateTimePicker.formatTime(this.values[index],""));
            // Not focusable, so no keyboard opens; the click listener opens a DateTimePicker
            // instead.
            valueFields[index].setFocusable(false);
            valueFields[index].setLayoutParams(layoutParams);
            // Ids 1 and 2; onClick(View) subtracts 1 to get back the index into values and
            // valueFields.
            valueFields [index].setId(index + 1);
            valueFields [index].setOnClickListener(this);

            linearLayout.addView(labelViews [index]);
            linearLayout.addView(valueFields[index]);
            panel.addView(linearLayout);
        }

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setLayoutParams(layoutParams);
        
        labelViews   [2] = new TextView(context);
        labelViews   [2].setText(labels[2]);        
        labelViews   [2].setTextSize(15);
        labelViews   [2].setGravity(Gravity.CENTER);
        
        // The adapter starts empty and must exist before loadCurveOptions runs, since addCurveType
        // writes into it.
        curveAdapter = new ArrayAdapter<String>(
            context,
            android.R.layout.simple_spinner_item,
            new ArrayList<String>()
        );
        curveAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        curveSpinner = new Spinner(context);
        curveSpinner.setAdapter(curveAdapter);
        curveSpinner.setLayoutParams(layoutParams);
        curveSpinner.setOnItemSelectedListener(this);     
        
        linearLayout.addView(labelViews[2]);
        linearLayout.addView(curveSpinner);
        panel.addView(linearLayout);

        // Stored before the callback and before any field click, as onClick(View) passes it to
        // DateTimePicker.show.
        this.context=context;
        this.callback.loadCurveOptions();
        // The stored curve value is used as a position: with values[2] equal to 1 and two entries
        // added, the second entry is selected.
        curveSpinner.setSelection((int)this.values[2]);

        dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setIcon(0);
        dialogBuilder.setTitle(this.title);
        dialogBuilder.setView(panel);
        dialogBuilder.setPositiveButton("设置",this);
        dialogBuilder.setNegativeButton("取消",this);
        // Back or a tap outside cancels as the negative button does, so the nested loop ends.
        dialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                TimeRangePicker.this.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
            }
        });

        // Created before the dialog appears, because onClick(DialogInterface) posts to it.
        quitHandler = new QuitHandler(this);
        dialogBuilder.show();
        // Runs a nested message loop until QuitHandler throws to end the modal dialog.
        try {
            Looper.getMainLooper();
            Looper.loop();
        } catch (RuntimeException e) {
        }
        // The spinner position is read back on every close, so after a cancel values[2] also holds
        // whatever was picked.
        if (curveSpinner!=null)
            this.values[2] = (long)curveSpinner.getSelectedItemPosition();
        result = this.result;
        return(result);
    }
    
    public final long getStartTime() {
        return this.values[0];
    }
    
    /**
     * Only stores the values; the fields show them only if this runs before show builds the
     * dialog.
     */
    public final void setValues(long start,long end,long curve) {
        this.values[0] = start;
        this.values[1] = end;
        this.values[2] = curve;
    }
    
    public final void addCurveType(String text) {
        if (this.curveAdapter!=null) this.curveAdapter.add(text);
    }
    
    public final long getEndTime() {
        return this.values[1];
    }
    
    public final long getCurveType() {
        return this.values[2];
    }

    /**
     * Any button other than positive yields -1; the queued message reaches QuitHandler when the
     * nested loop takes it, which ends show.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.result = -1;
        if (DialogInterface.BUTTON_POSITIVE==which) this.result = 0;
        Message message = this.quitHandler.obtainMessage();
        this.quitHandler.sendMessage(message);
    }

    /**
     * Only the start and end fields react; any other view gives an index outside 0..1 and is
     * ignored.
     */
    @Override
    public final void onClick(View v) {
        long value;
        int id = v.getId();
                
        id = id - 1;
        if (id>=0&&id<=1) {
            DateTimePicker dateTimePicker = new DateTimePicker("时间选择");
            dateTimePicker.setTimeMillis(this.values[id]);
            // Nothing changes unless the time dialog is accepted, that is, its show returns 0.
            if (dateTimePicker.show(this.context)==0) {
                boolean valid = true;
                value = this.values[id];
                
                // The new time is written first so the order check compares both ends; on
                // rejection the saved old time is put back and the field text stays as it was.
                this.values[id] = dateTimePicker.getTimeMillis();
                if (this.checkOrder&&this.values[0]>this.values[1]) valid = false;
                if (false!=valid) {
                    this.valueFields[id].setText(dateTimePicker.getResultText());
                } else {
                    this.values[id] = value;
                }
            }
        }
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
