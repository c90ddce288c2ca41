/*
 * Builds a modal form in an AlertDialog where each row pairs a label with either a spinner of
 * integer choices or a read-only date field that opens a DateTimePicker. Callers add rows with
 * addItem and fill spinner rows with addOption before calling show. show builds the views, shows
 * the dialog and blocks in a nested Looper.loop, then returns the result that the button handler
 * set. Spinner and date edits write straight into each FormItem's value, which getValue reads back
 * by zero-based index, and spinner changes are reported to the FormListener.
 */
package UiBase;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;

public final class FormDialog 
implements DialogInterface.OnClickListener, AdapterView.OnItemSelectedListener, View.OnClickListener
{
	private ArrayList<FormItem> items = new ArrayList<FormItem>();
	private FormListener listener = null;
	private Context context = null;
	private String title = null;
	private AlertDialog.Builder builder = null;
	private Handler handler = null;
	/**
	 * 0 after the positive button and -1 after the negative one; show returns it once the nested
	 * loop ends.
	 */
	private int result = 0;
	
	// Position of the item's value among its options, 0 if not found
	private static int findSelectedIndex(FormItem item) {
		int index = 0;
		
		while (index < item.options.size()) {
			// The int value is compared with the unboxed Integer option, so equal numbers match;
			// with options [5, 10, 20] and value 10 the result is 1.
			if (item.value == item.options.get(index)) {
				return index;
			} else {
				index++;
			}
		}
		
		return 0;
	}
	
	public FormDialog(String title, FormListener listener, Context context) {
		this.title = title;
		this.listener = listener;
		this.context = context;
	}
	
	/**
	 * Rows are built in insertion order, so row i gets view id i + 1, which onItemSelected turns
	 * back into index i.
	 */
	public final int show() {
		TableRow.LayoutParams wrap = 
			new TableRow.LayoutParams();
		wrap.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wrap.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		
		LinearLayout mainLayout = 
			new LinearLayout(context);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setLayoutParams(wrap);
		
		for (int i = 0; i < items.size(); i++) {
			FormItem item = 
				items.get(i);
			if (null == item) {
				continue;
			}
			
			TableRow.LayoutParams wrap1 = 
				new TableRow.LayoutParams();
			wrap1.width = ViewGroup.LayoutParams.MATCH_PARENT;
			wrap1.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			LinearLayout subLayout = 
				new LinearLayout(context);
			subLayout.setOrientation(LinearLayout.HORIZONTAL);
			subLayout.setLayoutParams(wrap1);
			
			item.labelView = 
				new TextView(context);
			item.labelView.setTextSize(15);
			item.labelView.setText(item.label);
			subLayout.addView(item.labelView);
			
			// Type 0 is the date row and any other type is a spinner row, matching addItem, which
			// creates options and adapter only for nonzero types.
			if (0 != item.type) {
				item.spinner = 
					new Spinner(context);
				item.spinner.setAdapter(item.adapter);
				item.spinner.setLayoutParams(wrap1);
				item.spinner.setTag(item);
				item.spinner.setId(i + 1);
				item.spinner.setOnItemSelectedListener(this);
				// Selecting the value's position here fires onItemSelected, which finds the same
				// index and so reports no change; a value missing from options selects position 0.
				item.spinner.setSelection(findSelectedIndex(item));
				subLayout.addView(item.spinner);
			} else {
				// The date value is in seconds and is scaled to milliseconds for formatting, so
				// 1000 becomes 1,000,000 ms.
				long dateTime = item.value;
				item.dateView = 
					new EditText(context);
				item.dateView.setText(
					DateTimePicker.formatTime(dateTime * 1000, ""));
				item.dateView.setFocusable(false);
				item.dateView.setLayoutParams(wrap1);
				item.dateView.setTag(item);
				item.dateView.setId(i + 1);
				item.dateView.setOnClickListener(this);
				subLayout.addView(item.dateView);
			}
			
			mainLayout.addView(subLayout);
		}
		
		builder = 
			new AlertDialog.Builder(context);
		builder.setIcon(0);
		builder.setTitle(title);
		builder.setView(mainLayout);
		builder.setPositiveButton(
				"设置",
				(DialogInterface.OnClickListener)this);
		builder.setNegativeButton(
				"取消",
				(DialogInterface.OnClickListener)this);
		// The handler must exist before any button click, since onClick posts to it to end the
		// nested loop.
		this.handler = 
			new OwnerHandler(this);
		builder.show();
		
		// Nested message loop; the result is returned once it ends
		try {
			Looper.getMainLooper();
			Looper.loop();
		} catch (RuntimeException re) {
		} 

		return this.result;
	}
	
	/**
	 * Returns the list size after adding, which is one more than the new item's zero-based index
	 * used by resetItem, clearOptions, addOption and getValue; the first call returns 1 for index
	 * 0.
	 */
	public final int addItem(int type, int value, String label)
	{
		FormItem item = new FormItem(this);
		item.type = type;
		item.label = label;
		item.value = value;
		
		if (0 != type) {
			item.options = 
				new ArrayList<Integer>();
			item.adapter = 
				new ArrayAdapter<String>(context,
						android.R.layout.simple_spinner_item,
						new ArrayList<String>());
			item.adapter.setDropDownViewResource(
					android.R.layout.simple_spinner_dropdown_item);
		}
		
		items.add(item);
		return items.size();
	}
	
	/**
	 * Moves the value to the first option and the spinner to position 0; the spinner exists only
	 * after show has built it.
	 */
	public final void resetItem(int index)
	{
		FormItem item = items.get(index);
		
		if (null != item) {
			if (null != item.options) {
				item.value = item.options.get(0);
			}
			
			if (null != item.spinner) {
				item.spinner.setSelection(0);
			}
		}
	}
	
	/**
	 * Clears the labels and the values together so spinner positions keep matching option values.
	 */
	public final void clearOptions(int index)
	{
		FormItem item = items.get(index);
		
		if (null != item) {
			item.adapter.clear();	
			item.options.clear();
		}
	}

	/**
	 * The label goes to the adapter and the value to options at the same position, so spinner
	 * position n maps to options.get(n); on a date row both are null and nothing is added.
	 */
	public final void addOption(int index, int value, String str)
	{
		FormItem item = items.get(index);
		
		if (null != item) {
			if (null != item.adapter) {
				item.adapter.add(str);
			}
			
			if (null != item.options) {
				item.options.add(value);
			}
		}
	}
	
	public final int getValue(int index)
	{
		FormItem item = items.get(index);		
		return (null == item) ? 0 : item.value;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// DialogInterface.BUTTON_POSITIVE is -1, so the positive button yields 0 and the negative
		// button (-2) keeps -1.
		this.result = -1;
		if (-1 == which) {
			this.result = 0;
		}
		
		// The empty message goes to OwnerHandler, which runs on the looper that show is blocked
		// in.
		Message msg = this.handler.obtainMessage();
		this.handler.sendMessage(msg);
	}

	@Override
	public final void onClick(View view) {
		FormItem item = (FormItem)view.getTag();
		
		if (null != item) {
			DateTimePicker picker = 
				new DateTimePicker("时间选择");
			// The stored seconds become milliseconds for the picker, and the picked time goes back
			// to seconds, truncated to int, only when the picker returns 0.
			picker.setTimeMillis(item.value * 1000L);
			
			if (0 == picker.show(context)) {
				item.value = 
					(int)(picker.getTimeMillis() / 1000);
				item.dateView.setText(picker.getResultText());
			}
		}
	}

	@Override
	public final void onItemSelected(AdapterView parent, View view, int position, long id) {
		FormItem item =  (FormItem)parent.getTag();
		if (null != item) {
			int index = 
				parent.getSelectedItemPosition();
			// Comparing with the index of the stored value filters out selections that do not
			// change it, such as the one set in show; after the update the stored value points at
			// the new position, so repeat events for it are ignored.
			if (index != findSelectedIndex(item)) {
				item.value = 
					item.options.get(index);
				// The spinner id is index + 1, so subtracting 1 gives the zero-based item index.
				listener.onItemChanged(parent.getId() - 1);
			}
		}
	}

	@Override
	public final void onNothingSelected(AdapterView parent) {
	}
}
