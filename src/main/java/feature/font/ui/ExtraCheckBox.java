package feature.font.ui;

import javax.swing.JCheckBox;

import trader.common.tag.Tag;

/**
 * Extra option box of the font panel, shown only for hosts that ask for it.
 */
class ExtraCheckBox extends JCheckBox {

    final FontOptionsPanel panel;

    ExtraCheckBox(FontOptionsPanel panel, Tag tag) {
        super(tag.getText());
        this.panel = panel;
    }
}
