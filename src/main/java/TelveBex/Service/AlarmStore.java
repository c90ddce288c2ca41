/*
 * Keeps only an open flag: init sets it and release clears it.
 */
package TelveBex.Service;

/**
 * The service's alarm store, open from the service's start to its end.
 */
public class AlarmStore {
	private boolean open = false;

	public void init() {
		open = true;
	}

	public void release() {
		open = false;
	}
}
