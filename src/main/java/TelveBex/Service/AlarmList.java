/*
 * Keeps entries in the order they were added. addEntry copies the title into the ticker text.
 * getCurrent always returns the first entry and raises its count, so later entries are never
 * counted.
 */
package TelveBex.Service;

import java.util.ArrayList;
import java.util.List;

/**
 * The service's notification entries; the first one added is the one alarms are reported through.
 */
public class AlarmList {
	private List<AlarmEntry> entries = new ArrayList<AlarmEntry>();

	public void addEntry(int id, String name, String title) {
		AlarmEntry entry = new AlarmEntry();
		entry.id = id;
		entry.name = name;
		entry.title = title;
		entry.text = title;
		entries.add(entry);
	}

	/**
	 * Counts one more alarm on the current entry and returns it; null while there is none.
	 */
	public AlarmEntry getCurrent() {
		if (entries.isEmpty())
			return null;
		AlarmEntry entry = entries.get(0);
		entry.count++;
		return entry;
	}

	/**
	 * The list itself is returned, so changes the caller makes show up here.
	 */
	public List<AlarmEntry> getEntries() {
		return entries;
	}
}
