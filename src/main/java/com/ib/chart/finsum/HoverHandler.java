package com.ib.chart.finsum;

import javax.swing.JComponent;

import ji18n.Language;

import jutils.StringUtils;

/**
 * Keeps the period the mouse hovers over in the financials chart and shows its values as the
 * panel's tooltip; clearing the selection removes the tooltip.
 */
class HoverHandler {

  private final JComponent panel;
  private TooltipData selected;

  HoverHandler(JComponent panel) {
    this.panel = panel;
  }

  /** The hovered values, or null when none are selected. */
  TooltipData getSelected() {
    return selected;
  }

  /** Selects the values of a hovered time; null clears the selection. */
  void setSelected(TooltipData data) {
    if (data == selected) {
      return;
    }
    selected = data;
    panel.setToolTipText(data == null ? null : toHtml(data));
    panel.repaint();
  }

  void clear() {
    setSelected(null);
  }

  private static String toHtml(TooltipData data) {
    StringBuilder html = new StringBuilder("<html>");
    if (data.getCorrespondingDate() != null) {
      html.append("<b>").append(StringUtils.toHtml(data.getCorrespondingDate(), false)).append("</b><br>");
    }
    appendRow(html, "Price", data.getPrice());
    appendRow(html, "Revenue", data.getRevenue());
    appendRow(html, "Dividend", data.getDividend());
    appendRow(html, "EPS", data.getEps());
    if (data.getSplit() != null) {
      appendRow(html, "Split", data.getSplit());
    }
    return html.append("</html>").toString();
  }

  private static void appendRow(StringBuilder html, String labelKey, String value) {
    html.append(Language.translate(labelKey)).append(": ").append(value == null ? "" : StringUtils.toHtml(value, false)).append("<br>");
  }
}
