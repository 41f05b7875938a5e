/*
 * Base for tooltip content panels: subclasses supply text and expanded state, may react to
 * collapse and reset, and can share the tooltip look through applyTooltipStyle.
 */
package feature.ui;

import java.awt.Color;
import java.awt.LayoutManager;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;

public abstract class TooltipPanel extends JPanel {
  /**
   * Unlike the layout constructor, leaves the background unset.
   */
  public TooltipPanel() {
  }

  public TooltipPanel(LayoutManager layout) {
    super(layout);
    setBackground(UIManager.getColor("Moderntile.background1"));
  }

  public abstract void setText5(String tooltipText);

  public abstract void setExpanded(boolean expanded);

  public void setCollapsed(boolean collapsed) {
  }

  public void reset() {
  }

  protected Color getTooltipBackground() {
    return UIManager.getColor("ToolTip.background");
  }

  /**
   * Gives this panel a tooltip UI, border and background, and makes the given child transparent
   * with the tooltip's text colour and font, so the panel's background shows through.
   */
  protected void applyTooltipStyle(final JComponent comp) {
    setUI(new DismisableToolTip$TooltipUI());
    LookAndFeel.installBorder(this, "ToolTip.border");
    setBackground(getTooltipBackground());
    comp.setOpaque(false);
    comp.setForeground(UIManager.getColor("ToolTip.foreground"));
    comp.setFont(UIManager.getFont("ToolTip.font"));
  }
}
