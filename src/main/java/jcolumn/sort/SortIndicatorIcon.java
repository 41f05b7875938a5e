/*
 * Draws a sort indicator as text beside a base icon, blended translucently with gap as alpha. The
 * constructor measures the text once through a JLabel; the size methods combine that measure with
 * the base icon, and paintIcon draws into a clipped copy of the graphics. With the mode flag zero,
 * a threshold text that fits in maxTextWidth is shown alone, without the icon.
 */
package jcolumn.sort;

import java.awt.AlphaComposite;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;
import javax.swing.JLabel;

import jutils.ColorPalette;
import jutils.StringUtils;

public class SortIndicatorIcon implements Icon {
    private final Icon baseIcon;

    /**
     * Used as the SRC_OVER alpha, so it must lie between 0.0 and 1.0 or AlphaComposite.getInstance
     * throws.
     */
    private final float gap;

    private final boolean showBorder;

    private String text;

    private int textWidth;

    private int textHeight;

    private Font font;

    /**
     * Whether the base icon is drawn; cleared only when the threshold text replaces it.
     */
    private boolean hasText;

    public SortIndicatorIcon( Icon icon, float gap, boolean border, String actual, String threshold,
            int maxTextWidth ) {
        int aas = SnapshotSortableTickerColumn.modeFlag();

        baseIcon = icon;
        this.gap = gap;
        showBorder = border;
        hasText = true;

        boolean hasActual = StringUtils.isNonEmpty( actual );
        boolean hasThreshold = StringUtils.isNonEmpty( threshold );

        if( aas==0 ) {
            hasThreshold = hasThreshold ? maxTextWidth > 0 : false;
        }

        // Without usable text the icon keeps no text, and textWidth stays 0.
        if( !hasActual && ( aas!=0 || !hasThreshold ) )
            return;

        JLabel uiLabel = new JLabel();

        if( aas==0 ) {
            font = uiLabel.getFont();

            // The threshold text replaces the icon when it fits into the given width
            if( hasThreshold ) {
                uiLabel.setText( threshold );

                Dimension textSize = uiLabel.getPreferredSize();
                textHeight = textSize.height;
                // The fit test is strict: text 60 pixels wide needs a maxTextWidth of 61 or more.
                if( maxTextWidth>textSize.width ) {
                    textWidth = textSize.width;
                    text = threshold;
                    hasText = false;
                }
            }
        }

        if( text==null && hasActual ) {
            uiLabel.setText( actual );

            Dimension textSize = uiLabel.getPreferredSize();
            textHeight = textSize.height;
            textWidth = textSize.width;
            text = actual;
        }
    }//SortIndicatorIcon()

    @Override
    public int getIconWidth() {
        int aas = SnapshotSortableTickerColumn.guardFlag();
        // With the guard flag zero, the base icon adds one pixel; otherwise it adds its full
        // width, or nothing when the text replaces it.
        int iWidth = hasText ? 1 : 0;

        if( aas!=0 )
            iWidth = hasText ? baseIcon.getIconWidth() : 0;

        int res = textWidth + iWidth;
        return res;
    }//getIconWidth()

    @Override
    public int getIconHeight() {
        int iHeight = baseIcon.getIconHeight();
        int res = Math.max(textHeight, iHeight );
        return res;
    }//getIconHeight()

    @Override
    public void paintIcon( Component comp, Graphics g, int paramX, int paramY ) {
        int iHeight = getIconHeight();
        int iWidth = getIconWidth();
        int bHeight = baseIcon.getIconHeight();
        int aas = SnapshotSortableTickerColumn.modeFlag();
        int bWidth = baseIcon.getIconWidth(),
                sOffset = 0
                ;
        Graphics2D g2 = (Graphics2D) g.create(
                paramX, paramY,
                iWidth, iHeight );
        g2.setComposite( AlphaComposite.getInstance(
                AlphaComposite.SRC_OVER, gap) );

        boolean drawBorder = hasText;
        if( 0==aas ) {
            if (text != null) {
                sOffset += textWidth;
                g2.setFont( font );
                g2.setColor( ColorPalette.TEXT_COLOR );

                // The text starts at x 0 with its baseline 4 pixels above textHeight; the base
                // icon follows at sOffset.
                g2.drawString( text, sOffset - textWidth, textHeight - 4 );
            }

            if( !hasText ) {
                g2.dispose();
                return;
            }

            baseIcon.paintIcon( comp, g2, sOffset, 0 );
            drawBorder = showBorder;
        }

        // With the mode flag zero, the border follows showBorder. Both lines run within the base
        // icon's height, at its left and right edges.
        if( drawBorder ) {
            g2.setColor( ColorPalette.TEXT_COLOR );
            g2.drawLine( sOffset, 1, sOffset, bHeight - 1);
            g2.drawLine( (sOffset+bWidth)-1, 1,
                    (sOffset+bWidth)-1, bHeight - 1);
        }

        g2.dispose();
    }//paintIcon()

}// SortIndicatorIcon
