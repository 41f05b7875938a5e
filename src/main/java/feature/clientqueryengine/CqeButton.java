package feature.clientqueryengine;

import javax.swing.JButton;

import trader.common.tag.Tag;

/**
 * The button along the bottom of the query dialog: it shows the tag's text and closes the dialog.
 */
class CqeButton {
    final CqeDialog dialog;
    private final JButton button;

    CqeButton(CqeDialog dialog, Tag tag) {
        this.dialog = dialog;
        this.button = new JButton(tag.getText());
        this.button.addActionListener(e -> dialog.dispose());
        dialog.getRootPane().setDefaultButton(button);
    }

    JButton getButton() {
        return button;
    }
}
