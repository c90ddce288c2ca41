/*
 * Mutable record of one grid button's id, image and label.
 */
package UiBase;

final class ButtonItem
{
  int id;
  int backgroundRes;
  String label;
  final ButtonGridAdapter owner;

  ButtonItem(ButtonGridAdapter owner)
  {
    this.owner = owner;
  }
}
