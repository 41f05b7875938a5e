package jtable.basic.header;

/** A table header that can hand parts of its painting to a delegate. */
public interface DelegateProvider
{
  /** True when the delegate paints and handles the header's items. */
  boolean isDelegated();

  /** The delegate; null for a header without one. */
  HeaderDelegate getDelegate();

  default boolean isDelegating()
  {
    return isDelegated() && getDelegate() != null;
  }

  default boolean isActive()
  {
    return isDelegating();
  }

  /** The delegate, as the painter of the header's items. */
  default HeaderDelegate getPainter()
  {
    return getDelegate();
  }
}
