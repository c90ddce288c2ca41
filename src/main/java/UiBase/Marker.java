/*
 * Empty interface with no members; implementing it adds no behaviour.
 */
package UiBase;

public abstract interface Marker
{
}
