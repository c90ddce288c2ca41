/*
 * getMessageCode runs on a worker thread; onResult receives its value.
 */
package UiBase;

public abstract interface TaskCallback
{
    public abstract int getMessageCode();

    public abstract int onResult(int code);
}
