/*
 * Callback for play-bar buttons that PlayBarView does not handle itself.
 */
package TelveBex.Page;

public abstract interface BarButtonListener
{
  public abstract void onButtonClick(int id);
}
