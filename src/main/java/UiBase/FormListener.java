/*
 * Callback for FormDialog, receiving the zero-based index of a spinner row whose value the user
 * changed.
 */
package UiBase;

public interface FormListener {
	public void onItemChanged(int item);
}
