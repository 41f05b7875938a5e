package veldaren.layout;

import javax.swing.JComponent;

/**
 * A see-through synced panel whose content can be collapsed: while the panel is collapsible,
 * collapsing it hides the content, and expanding shows it again. A panel made not collapsible
 * always shows its content.
 */
public class JClearPanel extends SyncedPanel implements Expandable {

  private boolean collapsible = true;
  private boolean expanded = true;

  /**
   * @param content the wrapped component
   * @param group panels with the same group name get the same size
   * @param syncWidth whether widths are synced
   * @param syncHeight whether heights are synced
   * @param minimum smallest synced extent in pixels
   */
  public JClearPanel(JComponent content, String group, boolean syncWidth, boolean syncHeight, int minimum) {
    super(content, group, syncWidth, syncHeight, minimum);
    setOpaque(false);
  }

  public boolean isCollapsible() {
    return collapsible;
  }

  /** A panel that is no longer collapsible is expanded again. */
  public void setCollapsible(boolean collapsible) {
    this.collapsible = collapsible;
    if (!collapsible) {
      setExpanded(true);
    }
  }

  @Override
  public boolean isExpanded() {
    return expanded;
  }

  /** Shows or hides the content; a panel that is not collapsible stays expanded. */
  public void setExpanded(boolean expanded) {
    boolean value = expanded || !collapsible;
    if (value == this.expanded) {
      return;
    }
    this.expanded = value;
    getContent().setVisible(value);
    revalidate();
    repaint();
  }
}
