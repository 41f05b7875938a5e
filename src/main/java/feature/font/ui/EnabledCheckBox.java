package feature.font.ui;

import javax.swing.JCheckBox;

import trader.common.tag.Tag;

/**
 * Box of the font panel that turns the chosen font on or off.
 */
class EnabledCheckBox extends JCheckBox {

    final FontOptionsPanel panel;

    EnabledCheckBox(FontOptionsPanel panel, Tag tag) {
        super(tag.getText());
        this.panel = panel;
    }
}
