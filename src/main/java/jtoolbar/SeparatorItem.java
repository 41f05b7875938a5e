package jtoolbar;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JToolBar;

import trader.tab.PageTracker;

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

  /** The toolbar shows a separator as a toolbar separator line, whatever its button form. */
  @Override
  public Component createComponent(ToolbarBase toolbar, PageTracker page, Font font) {
    return new Line(this);
  }

  @Override
  public Component createAlternateComponent(ToolbarBase toolbar, PageTracker page, Font font) {
    return new Line(this);
  }

  /** A separator stays a separator after deserialisation; there is no static item to find. */
  @Override
  protected Object readResolve() {
    return this;
  }

  /** The separator's component; a right click on it tells the context menu which separator it is. */
  private static final class Line extends JToolBar.Separator implements ToolbarItemProvider {

    private final SeparatorItem item;

    Line(SeparatorItem item) {
      this.item = item;
    }

    @Override
    public ToolbarItem getItem() {
      return item;
    }
  }
}
