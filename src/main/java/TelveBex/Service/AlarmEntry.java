/*
 * A plain data holder that AlarmList fills in addEntry; count rises each time getCurrent returns
 * this entry.
 */
package TelveBex.Service;

/**
 * One notification entry of the service: its id (also the notification id), channel name, title,
 * ticker text and the number of alarms reported through it.
 */
public class AlarmEntry {
	public int id;
	public String name;
	public String title;
	public String text;
	public int count;
}
