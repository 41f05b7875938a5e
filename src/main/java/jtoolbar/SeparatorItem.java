package jtoolbar;

/** A separator between toolbar items: no icon, text or page. */
public class SeparatorItem extends ToolbarItem {

  public SeparatorItem() {
    super();
  }

  /** A new separator. */
  public static SeparatorItem create() {
    return new SeparatorItem();
  }

  @Override
  public boolean isSeparator() {
    return true;
  }

  /** A separator stays a separator after deserialisation; there is no static item to find. */
  @Override
  protected Object readResolve() {
    return this;
  }
}
