/*
 * Keeps a reference to its ExpiryRowPanel owner and rebuilds its border on every font change: a
 * flat inset scaled to the new font under the modern look and feel, otherwise the owner's empty
 * border.
 */
package feature.optionseries;

import java.awt.Font;

import javax.swing.JPanel;

import veldaren.plaf.mosaicv2.ModernLookAndFeel;
import veldaren.plaf.modern.ModernSpacingSystem;

class FontBorderPanel extends JPanel {

    final ExpiryRowPanel owner;

    FontBorderPanel(ExpiryRowPanel owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void setFont(Font font) {
			super.setFont(font);
			if (ModernLookAndFeel.isEnabled()) {
				setBorder(ModernSpacingSystem.InsetType.FLAT_INSET.getInset(font, ModernSpacingSystem.InsetSize.L));
			} else {
				setBorder(ExpiryRowPanel.getEmptyBorder());
			}
    }
}
