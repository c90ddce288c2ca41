package UiBase;

public abstract interface IndexPredicate
{
  /**
   * Tests a single int index and reports whether it is accepted.
   */
  public abstract boolean accepts(int index);
}
