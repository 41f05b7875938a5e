/*
 * Builds panels that stack a bold, padded heading label above a content component in a border
 * layout.
 */
package veldaren;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import trader.common.Icons;

/**
 * Creates panels with a heading (icon and title) above their content.
 */
public final class TitledPanels {

    private TitledPanels() {
    }

    public static JPanel create(String title, Icons icon, JComponent content) {
        // A null icon gives a text-only heading; otherwise the icon's image sits before the title.
        JLabel heading = new JLabel(title, icon == null ? null : icon.getIcon(), JLabel.LEADING);
        heading.setFont(heading.getFont().deriveFont(Font.BOLD));
        heading.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        JPanel panel = new JPanel(new BorderLayout());
        // The panel is not opaque, so the background behind it shows around heading and content.
        panel.setOpaque(false);
        panel.add(heading, BorderLayout.NORTH);
        panel.add(content, BorderLayout.CENTER);
        return panel;
    }
}
