package feature.company;

import javax.swing.JButton;

import trader.common.tag.Tag;

/** Makes the button of a company calendar dialog that closes it, labelled with the tag's text. */
class ButtonFactory {
    private final ConfirmDialog dialog;
    private final Tag tag;

    ButtonFactory(ConfirmDialog dialog, Tag tag) {
        this.dialog = dialog;
        this.tag = tag;
    }

    JButton getButton() {
        JButton button = new JButton(tag.getText());
        button.addActionListener(e -> dialog.dispose());
        return button;
    }
}
