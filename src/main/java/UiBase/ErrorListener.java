/*
 * Callbacks MessageBox uses to decide how to quit and to turn error codes into text.
 */
package UiBase;

public interface ErrorListener {
    boolean quitBox();
    String errorString(int error);
}
