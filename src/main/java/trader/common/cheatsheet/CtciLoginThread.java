package trader.common.cheatsheet;

import java.awt.Font;

import javax.swing.JButton;

import trader.common.ContextKey;
import trader.common.tag.Tag;

/**
 * A link button of the cheat sheet: the text of a tag, an optional icon after it, and the
 * cheat sheet's link font. The text is read from the tag again when the user interface is
 * updated (updateUI), so a changed language shows then.
 */
class CtciLoginThread extends JButton {

    private final Tag label;

    CtciLoginThread(Tag label, ContextKey icon, Font font, String toolTip) {
        super(label == null ? "" : label.getText(), icon == null ? null : icon.getIcon());
        this.label = label;
        if (font != null) {
            setFont(font);
        }
        setToolTipText(toolTip);
    }

    @Override
    public void updateUI() {
        super.updateUI();
        // The constructor of JButton calls updateUI before the tag is set.
        if (label != null) {
            setText(label.getText());
        }
    }
}
