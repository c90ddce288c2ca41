/*
 * Callback that ChannelSelectView calls after a play result or stop, so dependent controls can
 * redraw.
 */
package TelveBex.Page;

public abstract interface ChannelStateListener
{
  public abstract void refresh();
}
