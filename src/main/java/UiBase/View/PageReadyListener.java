/*
 * Callback fired when the chart page finishes loading.
 */
package UiBase.View;

public interface PageReadyListener {

    public abstract void onPageReady();
}
