package jcolumn;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import trader.common.tag.Tags;

/**
 * Popups that cells open over themselves, shown through the hyperlink tooltip so that they stay
 * while the pointer is over them.
 */
final class PopupSupport {

    private PopupSupport() {
    }

    /** Shows the HTML text under a bold title, with an edit button that runs the action. */
    static void showPopup(MouseEvent e, String html, String title, ActionListener editAction) {
        JPanel panel = new JPanel(new BorderLayout(4, 4));
        panel.setOpaque(false);
        panel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        JLabel titleLabel = new JLabel(title);
        titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
        panel.add(titleLabel, BorderLayout.NORTH);
        panel.add(new JLabel(html), BorderLayout.CENTER);
        if (editAction != null) {
            JButton edit = new JButton(Tags.EDIT.getText());
            edit.addActionListener(editAction);
            JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
            buttons.setOpaque(false);
            buttons.add(edit);
            panel.add(buttons, BorderLayout.SOUTH);
        }
        HyperLinkTooltip.show(e, panel);
    }

    /** Shows the label as it is, read only. */
    static void showLabelPopup(MouseEvent e, JLabel label) {
        HyperLinkTooltip.show(e, label);
    }
}
