/*
 * Hook the picker calls while it builds its dialog, to fill the curve list.
 */
package UiBase;

public interface TimeRangeCallback {

    public abstract void loadCurveOptions();
}
