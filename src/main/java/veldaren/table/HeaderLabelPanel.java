/*
 * A panel that, when selected, draws a rounded badge with the localized text in its top-right
 * corner and enlarges its top border to make room for it. The badge's size comes from a bold,
 * extra-small scaling of the editor's font.
 */
package veldaren.table;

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

final class HeaderLabelPanel extends JPanel {

    private boolean selected;
    private String text = Language.getText("New_");
    final HtmlEditor editor;

    private HeaderLabelPanel(HtmlEditor editor) {
        this.editor = editor;
    }

    public void setSelectedBorder(boolean isSelected) {
        this.selected = isSelected;
        if (isSelected) {
            // The top inset is half the badge font's line height plus 2. With a 14-pixel height
            // the border becomes 9, 8, 6, 8 instead of the unselected 8, 8, 6, 8.
            setBorder(BorderFactory.createEmptyBorder((getFontMetrics(
                    ModernFontSizeSelection.getScaledFont(HtmlEditor.getEditorFont(editor),
                    ModernFontSizeSelection.EXTRA_SMALL).deriveFont(Font.BOLD)).getHeight() / 2) + 2, 8, 6, 8));
        } else {
            setBorder(BorderFactory.createEmptyBorder(8, 8, 6, 8));
        }
    }

    @Override
    public void paint(Graphics g) {
        super.paint(g);
        if (selected) {
            Graphics2D g2d = (Graphics2D)g;
            Rectangle bounds = new Rectangle(0, 0, getWidth(), getHeight());
            g2d.setFont(ModernFontSizeSelection.getScaledFont(HtmlEditor.getEditorFont(editor),
                    ModernFontSizeSelection.EXTRA_SMALL).deriveFont(Font.BOLD));
            int w = g2d.getFontMetrics().stringWidth(text);
            int h = g2d.getFontMetrics().getHeight();
            // Right-aligns the text 6 pixels in from the right edge. With width 200 and text width
            // 40, x = 154 and the badge spans 150 to 196. The baseline is one line height down,
            // and the badge starts 2 pixels from the top.
            int x = bounds.x + (bounds.width - w) - 6;
            int y = bounds.y + h;
            g2d.setColor(ColorPalette.BADGE_COLOR);
            g2d.fillRoundRect(x - 4, bounds.y + 2, w + 6, h, h / 2, h / 2);
            g2d.setColor(Color.BLACK);
            // The antialiasing hint is saved and put back so only the badge text is drawn
            // smoothed, leaving the Graphics as it was for later painting.
            Object hints = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2d.drawString(text, x, y);
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, hints);
        }
    }
}
