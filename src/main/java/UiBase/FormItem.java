/*
 * Holds one form row's state: its type (0 for a date field), current value, label, the views show
 * creates for it, and the parallel option values and spinner labels.
 */
package UiBase;

import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

final class FormItem {
	int type;
	int value;
	String label;
	TextView labelView;
	EditText dateView;
	Spinner spinner;
	ArrayList<Integer> options;
	ArrayAdapter<String> adapter;
	final FormDialog owner;
	
	FormItem(FormDialog owner) {
		this.owner = owner;
	}
}
