/*
 * One label–value line of the tooltip: a title built from tags on the left and a value label on
 * the right, both in the chart font.
 */
package com.ib.chart.historical;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import cybezo.historical.chart.ChartFonts;

import trader.common.tag.Tag;

class TooltipRow extends JPanel {
    private JLabel titleLabel;
    private final JLabel valueLabel;

    TooltipRow(JLabel valueLabel, Tag... tags) {
        this.valueLabel = valueLabel;
        this.setLayout(new BorderLayout());
        this.setOpaque(false);
        String type = "";

        for (int index = 0; index < tags.length; ++index) {
            Tag tag = tags[index];
            // Display names are joined with "/", so tags named A and B give the title "A/B: ";
            // with no tags the title is just ": ".
            type = type + (type.isEmpty() ? "" : "/") + tag.getDisplayName();
        }

        this.titleLabel = new JLabel(type + ": ");
        // Calling refreshFonts here means construction and later font changes set the same fonts.
        this.refreshFonts();
        this.add(this.titleLabel, "West");
        this.add(this.valueLabel, "East");
    }

    public void setValue(String value) {
        this.valueLabel.setText(value);
    }

    public void refreshFonts() {
        this.titleLabel.setFont(ChartFonts.getFont());
        this.valueLabel.setFont(ChartFonts.getFont());
    }
}
