/*
 * Panel that can paint a small rounded badge with localized text over its top-right corner, after
 * its children are drawn. setBadgeVisible sets the hasBadge flag and a top border that leaves room
 * for the badge, and paint reads that flag on every repaint.
 */
package trader.order.pcttoggle;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import ji18n.Language;

import jutils.ColorPalette;

import twslaunch.veldaren.plaf.modern.ModernFontSizeSelection;

/**
 * Panel that displays a badge label in the top-right corner.
 */
public final class NewBadgePanel extends JPanel {
	
	private boolean hasBadge;
	private String badgeText = Language.getString("New_"); //$NON-NLS-1$
	private Font baseFont;
	
	public NewBadgePanel(Font fontType) {
		super();
		baseFont = fontType;
	}
	
	public void setBadgeVisible(boolean isVisible) {
		boolean isStandard = PercentSharesQuantity.isStandard();
		int topGap = isVisible ? 1 : 0;
		NewBadgePanel newBadge = this;
		// In standard mode the badge flag follows isVisible. A shown badge gets a top inset of
		// half the bold extra-small font height plus 2, e.g. 9 for a height of 14; a hidden badge
		// gets an inset of 8.
		if (isStandard) {
			newBadge.hasBadge = topGap != 0;
			if (isVisible) {
				setBorder(BorderFactory.createEmptyBorder(getFontMetrics(ModernFontSizeSelection.getScaledFont(baseFont, 
						ModernFontSizeSelection.EXTRA_SMALL).deriveFont(Font.BOLD)).getHeight() / 2 + 2, 8, 6, 8));
				if (isStandard)
					return;
			}
			newBadge = this;
			topGap = 8;
		}
		// In overridden mode hasBadge is left unchanged, and the top inset is 1 when visible and 0
		// otherwise.
		newBadge.setBorder(BorderFactory.createEmptyBorder(topGap, 8, 6, 8));
	}
	
	
	@Override
	public void paint(Graphics graphics) {
		// Drawing after super.paint puts the badge over any child components.
		super.paint(graphics);
		
		if (hasBadge) {
			Graphics2D g2d = (Graphics2D) graphics;
			Rectangle bounds = new Rectangle(0, 0, getWidth(), getHeight());
			
			g2d.setFont(ModernFontSizeSelection.getScaledFont(baseFont, 
					ModernFontSizeSelection.EXTRA_SMALL).deriveFont(Font.BOLD));
			int textWidth = g2d.getFontMetrics().stringWidth(badgeText);
			int textHeight = g2d.getFontMetrics().getHeight();
			
			// Position badge in top-right corner
			int textX = bounds.x + (bounds.width - textWidth) - 6;
			int textY = bounds.y + textHeight;

			// Draw badge background
			g2d.setColor(ColorPalette.BADGE_BACKGROUND);
			// The background starts 4 pixels left of the text, is 6 wider than the text and sits 2
			// pixels from the top. For a width of 200 and text 30 wide, the text starts at x 164
			// and the background spans 160 to 196.
			g2d.fillRoundRect(textX - 4, bounds.y + 2, textWidth + 6, textHeight, textHeight / 2, textHeight / 2);
			
			// Draw badge text
			g2d.setColor(Color.BLACK);
			Object antialias = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_ON);
			g2d.drawString(badgeText, textX, textY);
			// Restores the previous antialiasing hint so that later painting with this Graphics
			// keeps its earlier setting.
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, antialias);
		}
	}
}
