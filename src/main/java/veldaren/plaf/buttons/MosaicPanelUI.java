/*
 * Paints a LedButton as a panel: after the basic panel update it draws a two-tone background whose
 * top and bottom colours follow pressed, then rollover, then selected state, and square patches
 * for corners that are not rounded. When the owner has no custom text colour it also draws border
 * lines and a top highlight, then the label with optional image and decoration, and finally the
 * LED indicator on top. Every colour, flag and label value is read from the owner on each paint,
 * and each painting helper saves and restores the antialiasing hint.
 */
package veldaren.plaf.buttons;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicPanelUI;

import veldaren.plaf.ColorTransforms;

class MosaicPanelUI extends BasicPanelUI {
    /**
     * Source of all colours, corner flags, LED settings and label content; queried on every paint.
     */
    final LedButton owner;

    @Override
    public void update(final Graphics graphics, final JComponent component) {
        // ComponentUI.update fills an opaque component's background first, so the frame and then
        // the LED are painted over it, the LED last so it stays on top of the frame.
        super.update(graphics, component);
        final Graphics2D g2 = (Graphics2D)graphics;
        this.paintFrame(g2, component);
        if (LedButton.hasLed(this.owner)) {
            this.paintLed(g2, component);
        }
    }
    
    private void paintLed(final Graphics2D g2, final JComponent component) {
        // d is the LED diameter and ly its fixed top offset.
        final int d = 7;
        final int ly = 3;
        // Saved so the hint can be restored afterwards and later painting with this Graphics is
        // unaffected.
        final Object oldHint = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // position 2 puts the LED at the left edge, any other position at the right edge
        final int lx = (LedButton.getLedPosition(this.owner) == 2) ? 4 : (component.getWidth() - d - 4);
        // The outline is a (d+1)-pixel box at lx; for a 60-wide button with the LED on the right,
        // lx is 60 - 7 - 4 = 49, so the outline spans x 49 to 57.
        g2.setColor(LedButton.getLedOutlineColor(this.owner));
        g2.drawOval(lx, ly, d + 1, d + 1);
        Color color;
        // The LED shows its colour only while selected or pressed; otherwise it is drawn black.
        if (LedButton.isSelected(this.owner) || this.owner.isPressed()) {
            color = LedButton.getLedColor(this.owner);
        }
        else {
            color = Color.BLACK;
        }
        g2.setColor(color);
        // Filled one pixel inside the outline box so the outline stays visible around it.
        g2.fillOval(lx + 1, ly + 1, d, d);
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldHint);
    }
    
    private MosaicPanelUI(final LedButton ledButton) {
        super();
        this.owner = ledButton;
    }
    
    /**
     * Paints background halves, corner patches, the optional right edge, the border and top
     * highlight when no text colour is set, and then the label in the chosen text colour and font.
     */
    private void paintFrame(final Graphics2D g2, final JComponent component) {
        final int inset = 1;
        final int height = component.getHeight();
        final int width = component.getWidth();
        final int arc = 8;
        final Object oldHint = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // upper half
        if (this.owner.isPressed()) {
            g2.setColor(LedButton.getPressedTopColor(this.owner));
        }
        else {
            Color topColor;
            if (LedButton.isRollover(this.owner)) {
                topColor = (LedButton.isSelected(this.owner) ? LedButton.getSelectedRolloverTopColor(this.owner) : LedButton.getRolloverTopColor(this.owner));
            }
            else {
                topColor = (LedButton.isSelected(this.owner) ? LedButton.getSelectedTopColor(this.owner) : LedButton.getTopColor(this.owner));
            }
            g2.setColor(topColor);
        }
        // The rounded top half is extended by a plain rectangle over its lower arc rows so only
        // its top corners look rounded; for height 30 the round rect covers rows 0 to 15 and the
        // rectangle rows 8 to 15.
        g2.fillRoundRect(0, 0, width, height / 2 + inset, arc, arc);
        g2.fillRect(0, height / 2 + inset - arc, width, arc);
        // corners that are not rounded are filled square
        if (!LedButton.isTopLeftRounded(this.owner)) {
            // A square patch covers each top corner the owner marks as not rounded.
            g2.fillRect(0, 0, arc, arc);
        }
        if (!LedButton.isTopRightRounded(this.owner)) {
            g2.fillRect(width - arc, 0, arc, arc);
        }
        // lower half
        if (this.owner.isPressed()) {
            g2.setColor(LedButton.getPressedBottomColor(this.owner));
        }
        else {
            Color bottomColor;
            if (LedButton.isRollover(this.owner)) {
                bottomColor = (LedButton.isSelected(this.owner) ? LedButton.getSelectedRolloverBottomColor(this.owner) : LedButton.getRolloverBottomColor(this.owner));
            }
            else {
                bottomColor = (LedButton.isSelected(this.owner) ? LedButton.getSelectedBottomColor(this.owner) : LedButton.getBottomColor(this.owner));
            }
            g2.setColor(bottomColor);
        }
        // The rectangle squares off the top of the lower round rect, which starts at height/2 +
        // height % 2 so an odd height leaves no gap; for height 31 it starts at row 16, right
        // under the top half.
        g2.fillRect(0, height / 2 + inset, width, arc);
        g2.fillRoundRect(0, height / 2 + height % 2, width, height / 2 - inset, arc, arc);
        if (!LedButton.isBottomLeftRounded(this.owner)) {
            // Bottom patches start at height - arc - inset so they end on the same row as the
            // lower round rect.
            g2.fillRect(0, height - arc - inset, arc, arc);
        }
        if (!LedButton.isBottomRightRounded(this.owner)) {
            g2.fillRect(width - arc, height - arc - inset, arc, arc);
        }
        // A one-pixel black line marks the right edge only when that edge is flagged visible and
        // both right corners are square.
        if (LedButton.isRightEdgeVisible(this.owner) && !LedButton.isBottomRightRounded(this.owner) && !LedButton.isTopRightRounded(this.owner)) {
            g2.setColor(Color.BLACK);
            g2.fillRect(width - 1, 0, 1, height);
        }
        // border colour
        if (this.owner.isPressed()) {
            g2.setColor(LedButton.getPressedBottomColor(this.owner).darker());
        }
        else {
            Color borderColor;
            if (LedButton.isRollover(this.owner)) {
                borderColor = (LedButton.isSelected(this.owner) ? LedButton.getSelectedRolloverBottomColor(this.owner) : LedButton.getRolloverBottomColor(this.owner));
            }
            else {
                borderColor = (LedButton.isSelected(this.owner) ? LedButton.getSelectedBorderColor(this.owner) : LedButton.getBorderColor(this.owner));
            }
            g2.setColor(borderColor);
        }
        // The border lines and top highlight are drawn only when the owner has no custom text
        // colour.
        if (LedButton.getTextColor(this.owner) == null) {
            // side next to the LED
            int ledSideX;
            if (LedButton.getLedPosition(this.owner) == 2) {
                ledSideX = 0;
            }
            else {
                ledSideX = width - inset;
            }
            // The LED-side line starts 3 pixels down under a rounded top corner and stops above a
            // rounded bottom corner. With position 2 the LED side is x 0 and the opposite side x
            // width - 1, with position 4 the reverse, and any other value puts both lines at the
            // right edge.
            final int ledSideTop = (LedButton.isTopRoundedAt(this.owner, LedButton.getLedPosition(this.owner)) ? 3 : 0);
            int ledSideX2;
            if (LedButton.getLedPosition(this.owner) == 2) {
                ledSideX2 = 0;
            }
            else {
                ledSideX2 = width - inset;
            }
            int ledSideBottom;
            if (LedButton.isBottomRoundedAt(this.owner, LedButton.getLedPosition(this.owner))) {
                ledSideBottom = height - 4 - inset;
            }
            else {
                ledSideBottom = height - 2;
            }
            g2.drawLine(ledSideX, ledSideTop, ledSideX2, ledSideBottom);
            // opposite side
            int otherSideX;
            if (LedButton.getLedPosition(this.owner) == 4) {
                otherSideX = 0;
            }
            else {
                otherSideX = width - inset;
            }
            // The opposite side uses slightly different insets: it starts 2 pixels down under a
            // rounded top and stops at height - 4 under a rounded bottom.
            final int otherSideTop = (LedButton.isTopRoundedAt(this.owner, LedButton.oppositeSide(this.owner, LedButton.getLedPosition(this.owner))) ? 2 : 0);
            int otherSideX2;
            if (LedButton.getLedPosition(this.owner) == 4) {
                otherSideX2 = 0;
            }
            else {
                otherSideX2 = width - inset;
            }
            int otherSideBottom;
            if (LedButton.isBottomRoundedAt(this.owner, LedButton.oppositeSide(this.owner, LedButton.getLedPosition(this.owner)))) {
                otherSideBottom = height - 4;
            }
            else {
                otherSideBottom = height - 2;
            }
            g2.drawLine(otherSideX, otherSideTop, otherSideX2, otherSideBottom);
            int bottomLeft;
            // The bottom line runs along row height - 2, shortened by 4 pixels at each rounded
            // bottom corner; the quarter arcs below then draw those corners, clockwise from 0
            // degrees for bottom right and from -90 degrees for bottom left.
            if (LedButton.isBottomRoundedAt(this.owner, 2)) {
                bottomLeft = 4;
            }
            else {
                bottomLeft = 0;
            }
            final int bottomY = height - 2;
            int bottomRight;
            if (LedButton.isBottomRoundedAt(this.owner, 4)) {
                bottomRight = width - 4 - inset;
            }
            else {
                bottomRight = width;
            }
            g2.drawLine(bottomLeft, bottomY, bottomRight, height - 2);
            if (LedButton.isBottomRoundedAt(this.owner, 4)) {
                g2.drawArc(width - arc - inset, height - arc - 2, arc, arc, 0, -90);
            }
            if (LedButton.isBottomRoundedAt(this.owner, 2)) {
                g2.drawArc(0, height - arc - 2, arc, arc, -90, -90);
            }
            // With none of highlighted, rollover or selected set, the top line uses a shared
            // shadow colour; otherwise a brighter variant is used, the rollover top colour when
            // highlighted or merely rolled over, else the selected or selected-rollover top
            // colour.
            if (!LedButton.isHighlighted(this.owner) && !LedButton.isRollover(this.owner) && !LedButton.isSelected(this.owner)) {
                g2.setColor(ColorTransforms.getColor("MosaicUIColors.ledShadowTopLine"));
            }
            else {
                Color topLineColor;
                if (LedButton.isRollover(this.owner) && LedButton.isSelected(this.owner)) {
                    if (LedButton.isHighlighted(this.owner)) {
                        topLineColor = LedButton.getRolloverTopColor(this.owner).brighter();
                    }
                    else {
                        topLineColor = LedButton.getSelectedRolloverTopColor(this.owner).brighter();
                    }
                }
                else {
                    topLineColor = (LedButton.isSelected(this.owner) ? (LedButton.isHighlighted(this.owner) ? LedButton.getRolloverTopColor(this.owner).brighter() : LedButton.getSelectedTopColor(this.owner).brighter()) : LedButton.getRolloverTopColor(this.owner).brighter());
                }
                g2.setColor(topLineColor);
            }
            int topLeft;
            // The top highlight on row 0 is shortened under rounded top corners, by 4 on the left
            // and 4 + inset on the right.
            if (LedButton.isTopRoundedAt(this.owner, 2)) {
                topLeft = 4;
            }
            else {
                topLeft = 0;
            }
            final int topY = 0;
            int topRight;
            if (LedButton.isTopRoundedAt(this.owner, 4)) {
                topRight = width - 4 - inset;
            }
            else {
                topRight = width;
            }
            g2.drawLine(topLeft, topY, topRight, 0);
        }
        // text colour
        if ((!this.owner.isEnabled() || this.owner.isInactive()) && LedButton.getInactiveTextColor(this.owner) != null) {
            g2.setColor(LedButton.getInactiveTextColor(this.owner));
        }
        else if (LedButton.getTextColor(this.owner) == null) {
            if (this.owner.isEnabled() && !this.owner.isInactive()) {
                g2.setColor(LedButton.TEXT_COLOR);
            }
            else {
                g2.setColor(LedButton.INACTIVE_TEXT_COLOR);
            }
        }
        else if (LedButton.isRollover(this.owner) && LedButton.getRolloverTextColor(this.owner) != null) {
            g2.setColor(LedButton.getRolloverTextColor(this.owner));
        }
        else {
            g2.setColor(LedButton.getTextColor(this.owner));
        }
        // The antialiasing hint is restored only after the label is drawn, so the text is
        // antialiased too.
        g2.setFont(LedButton.resolveFont(this.owner, this.owner.getLabelFont()));
        this.paintLabel(g2, width, height);
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldHint);
    }
    
    private void paintLabel(final Graphics2D g2, final int width, final int height) {
        // Multiline labels split the height into equal bands, one per line, and draw only the
        // text, centring each line; for height 40 and two lines the baselines sit at 20 and 40
        // minus the descent and 2.
        if (LedButton.isMultiline(this.owner, LedButton.getLabelText(this.owner))) {
            final String[] lines = LedButton.splitLines(this.owner, LedButton.getLabelText(this.owner));
            int lineBottom = 0;
            final int lineHeight = height / lines.length;
            for (int i = 0; i < lines.length; ++i) {
                final String line = lines[i];
                // Clamped at 0 so a line wider than the button starts at the left edge instead of
                // a negative x.
                final int lineX = Math.max(0, (int)(width - g2.getFontMetrics().getStringBounds(line, g2).getWidth()) / 2);
                lineBottom += lineHeight;
                g2.drawString(line, lineX, lineBottom - g2.getFontMetrics().getDescent() - 2);
            }
            return;
        }
        // The baseline centres the ascent vertically, lifted 2 pixels, plus the owner's text
        // offset; for height 24 and ascent 12 it is 36 / 2 - 2 = 16 before the offset.
        final int baseline = (height + g2.getFontMetrics().getAscent()) / 2 - 2 + LedButton.getTextOffset(this.owner);
        final int textWidth = (int)g2.getFontMetrics().getStringBounds(LedButton.getLabelText(this.owner), g2).getWidth();
        int imageWidth;
        if (LedButton.getImage(this.owner) == null) {
            imageWidth = 0;
        }
        else {
            imageWidth = LedButton.getImage(this.owner).getWidth(null);
        }
        int decorationWidth;
        if (LedButton.getDecoration(this.owner) == null) {
            decorationWidth = 0;
        }
        else {
            decorationWidth = LedButton.getDecoration(this.owner).getWidth();
        }
        int x;
        // Content is laid out as image, text and decoration in one row; for width 100 and 40-wide
        // text alone, an LED at position 2 gives x = 100 - 40 - 6 = 54, and no LED gives x = (100
        // - 40) / 2 = 30.
        if (LedButton.hasLed(this.owner)) {
            // text sits on the side away from the LED
            if (LedButton.getLedPosition(this.owner) == 4) {
                x = 4;
            }
            else {
                x = Math.max(0, width - textWidth - imageWidth - decorationWidth - 6);
            }
        }
        else {
            x = Math.max(0, (width - textWidth - imageWidth - decorationWidth) / 2);
        }
        if (LedButton.getImage(this.owner) != null) {
            final int imageHeight = LedButton.getImage(this.owner).getHeight(null);
            // The image is centred vertically, and the text starts after it plus the gap. The gap
            // is added only when there is an image.
            g2.drawImage(LedButton.getImage(this.owner), x, (height - imageHeight) / 2, null);
            x += imageWidth + LedButton.getImageTextGap(this.owner);
        }
        final int textX = x;
        g2.drawString(LedButton.getLabelText(this.owner), textX, baseline);
        // The decoration starts where the text ends and receives the full height for its own
        // vertical placement.
        final int decorationX = textX + textWidth;
        if (LedButton.getDecoration(this.owner) == null) {
            return;
        }
        LedButton.getDecoration(this.owner).paintAt(decorationX, height, g2);
    }
    
    /**
     * Package-visible constructor that delegates to the private one, which stores the owner.
     */
    MosaicPanelUI(final LedButton ledButton, final LedButtonMouseListener ledButtonMouseListener) {
        this(ledButton);
    }
}
