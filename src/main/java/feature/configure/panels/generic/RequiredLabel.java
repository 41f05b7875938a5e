package feature.configure.panels.generic;

import java.awt.Font;

import javax.swing.JLabel;

/**
 * Label of a required field; it is drawn in the font of the panel it belongs to.
 */
class RequiredLabel extends JLabel {

    private final ConfigContainerPanel owner;

    RequiredLabel(ConfigContainerPanel owner, String text) {
        super(text);
        this.owner = owner;
    }

    @Override
    public Font getFont() {
        // The owner is still unset while the label constructor runs.
        return owner != null ? owner.getFont() : super.getFont();
    }
}
