package UiBase;

final class ButtonItem
{
  int id;
  int backgroundRes;
  String label;
  final ButtonGridAdapter owner;

  private ButtonItem(ButtonGridAdapter ButtonGridAdapter)
  {
    this.owner = ButtonGridAdapter;
  }

  /**
   * The byte argument only selects this constructor and is ignored.
   */
  ButtonItem(ButtonGridAdapter ButtonGridAdapter, byte paramByte)
  {
    this(ButtonGridAdapter);
  }
}
