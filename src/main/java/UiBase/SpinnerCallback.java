/*
 * Hooks that TimeRangeDialog calls to load its data and when a group is chosen.
 */
package UiBase;

public interface SpinnerCallback {
    void loadInitialData();
    void refreshChildren();
    void onParentSelected(int parent);
}
