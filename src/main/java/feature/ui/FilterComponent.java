package feature.ui;

import javax.swing.JComponent;
import javax.swing.JLabel;

import jclient.Contract2;

import jutils.StringUtils;

/**
 * The part of a list row that shows a contract's description. Lists show a tooltip with the full
 * description only while the mouse is over this part, and only for contracts that have one.
 */
public class FilterComponent extends JLabel {

  public FilterComponent() {
    setOpaque(false);
  }

  public FilterComponent(String text) {
    super(text);
    setOpaque(false);
  }

  /** Whether the contract's description is worth a tooltip: a real contract with a description. */
  public static boolean canShowTooltip(Contract2 contract) {
    return !Contract2.isEmpty(contract) && StringUtils.isNotEmpty(contract.getDescription());
  }

  /** The tooltip text of a description: as HTML, so long descriptions wrap and keep their breaks. */
  public static String tooltipText(String description) {
    if (StringUtils.isEmpty(description)) {
      return null;
    }
    String escaped = description.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br>");
    return "<html>" + escaped + "</html>";
  }

  /**
   * A tooltip anchored to the owner that shows the text; keepOpen keeps it up while the mouse moves
   * onto it, for example to click a link.
   */
  public static ESGDisplayConfig newToolTip(JComponent owner, String text, boolean keepOpen) {
    ESGDisplayConfig tooltip = new DefaultESGDisplayConfig(owner, ESGDisplayConfig.DEFAULT_POLICY, keepOpen, owner);
    tooltip.setTipText(text);
    return tooltip;
  }
}
