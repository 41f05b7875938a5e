/*
 * Panel whose font and foreground changes also restyle a StyledTitleBorder title, using a bold
 * variant of the font for the title. In batch mode both setters return without doing anything, not
 * even calling the JPanel setter.
 */
package advisor.ui;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JPanel;
import javax.swing.border.Border;

import veldaren.plaf.StyledTitleBorder;

class StyledBorderPanel extends JPanel {
	final AwayConnectionListener owner;
	StyledBorderPanel(final AwayConnectionListener owner) {
		this.owner=owner;
	}
	@Override
	public void setFont(final Font font) {
		final boolean isBatch=AdvisorWindowFactory.isBatchMode();
		final Border border=getBorder();
		if (!isBatch) {
			// A null font skips the title but still reaches super.
			if (font!=null && (isBatch || border instanceof StyledTitleBorder)) {
				((StyledTitleBorder)border).setTitleFont(font.deriveFont(Font.BOLD));
			}
			super.setFont( font );
		}
	}
	@Override
	public void setForeground(final Color color) {
		final boolean isBatch=AdvisorWindowFactory.isBatchMode();
		final Border border=getBorder();
		if (!isBatch) {
			if (border instanceof StyledTitleBorder) {
				((StyledTitleBorder)border).setTitleColor( color );
			}
			super.setForeground( color );
		}
	}
}
