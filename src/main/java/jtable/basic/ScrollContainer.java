package jtable.basic;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

/**
 * A scroll pane for tables that can be drawn flat, without its border, when it sits inside a
 * panel that already has one.
 */
public class ScrollContainer extends JScrollPane
{
  private static final long serialVersionUID = 1L;

  public ScrollContainer()
  {
    super();
  }

  public void setFlat(boolean flat)
  {
    setBorder(flat ? BorderFactory.createEmptyBorder() : UIManager.getBorder("ScrollPane.border"));
    setViewportBorder(flat ? null : UIManager.getBorder("ScrollPane.viewportBorder"));
  }
}
