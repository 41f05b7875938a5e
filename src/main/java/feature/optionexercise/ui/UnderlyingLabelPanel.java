/*
 * Shows the summary label as black text on a yellow strip with a grey border, followed by a tip
 * icon, inside a transparent panel laid out by FinancialValue.
 */
package feature.optionexercise.ui;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import veldaren.TipComponent;

import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.tag.Tags;

public class UnderlyingLabelPanel extends JPanel {
  private final JLabel label;

  public UnderlyingLabelPanel() {
    label = Tags.SUMMARY_LABEL.createLabel();

    var labelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    labelPanel.add(label);
    labelPanel.add(ComponentUtils.createGap());
    labelPanel.setOpaque(true);
    labelPanel.setBackground(Color.YELLOW);
    label.setForeground(Color.BLACK);
    labelPanel.setBorder(BorderFactory.createLineBorder(Color.GRAY, 1));

    var panel = new JPanel();
    panel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
    panel.setOpaque(false);
    panel.add(labelPanel);
    panel.add(ComponentUtils.createGap());
    panel.add(TipComponent.create(Tags.SUMMARY_TIP.getText()));
    setLayout(new FinancialValue(this, 0, 0, 0, panel));
    add(panel);
    setOpaque(false);
    putClientProperty("IgnoreDeepBg", Boolean.TRUE);
  }


  /**
   * The label gets the font explicitly as well as the panel.
   */
  @Override
  public void setFont(Font font) {
    StringUtils[] guards = FlagProvider.getGuards();

    if (guards != null) {
      // The null check matters because JPanel's constructor can call setFont while installing
      // look-and-feel defaults, before the label field is assigned.
      if (label != null) {
        label.setFont(font);
      }
    }
    super.setFont(font);
  }
}
