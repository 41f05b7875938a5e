/*
 * Paints the switch in paintComponent. The heading comes first, at the left and centred
 * vertically. After the heading's width come a pill-shaped track, a white knob inside it and the
 * state text. Sizes come from the base class's computeHeight, measureWidth and headWidth, so the
 * painting matches getPreferredSize.
 */
package twslaunch.veldaren.plaf.modern;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.UIManager;

/**
 * The flat on/off switch: a rounded track, accent-colored while on, with the knob at the on or off
 * end and the state text beside it.
 */
public class OnOffCheckBox extends AbstractOnOffCheckBox {

    private static final Color ACCENT = new Color(0x3E, 0x72, 0xC2);

    public OnOffCheckBox(String headText, Settings settings, Font headTextFont) {
        super(headText, settings, headTextFont);
    }

    @Override
    protected void paintComponent(Graphics g) {
        // Painting works on a copy of the graphics, so the hints, colour and font set here stay
        // out of the caller's context; finally disposes the copy even if painting throws.
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            boolean dark = getSettings().isDark();
            Color text = isEnabled() ? (dark ? Color.WHITE : getForeground()) : Color.GRAY;
            int x = 0;
            if (headText != null && !headText.isEmpty()) {
                g2.setFont(headFont());
                FontMetrics fm = g2.getFontMetrics();
                g2.setColor(text);
                g2.drawString(headText, 0, (getHeight() - fm.getHeight()) / 2 + fm.getAscent());
                x = headWidth();
            }
            int height = Math.min(computeHeight(), getHeight() - 2);
            int width = Math.min(measureWidth(height), getWidth() - x - 1);
            int y = (getHeight() - height) / 2;
            boolean on = isCheckedOverride();
            Color off = UIManager.getColor("Separator.foreground");
            Color track = on ? ACCENT : (off != null ? off : Color.LIGHT_GRAY);
            if (!isEnabled()) {
                track = track.brighter();
            }
            g2.setColor(track);
            g2.fillRoundRect(x, y, width, height, height, height);
            // The knob is 4 pixels smaller than the track and sits 2 pixels in from the chosen
            // end; on a 16-pixel track it is 12 across, at x+2 when off.
            int knob = height - 4;
            int knobX = on ? x + width - knob - 2 : x + 2;
            g2.setColor(Color.WHITE);
            g2.fillOval(knobX, y + 2, knob, knob);
            String state = on ? onText : offText;
            if (state != null && !state.isEmpty()) {
                g2.setFont(getFont());
                FontMetrics fm = g2.getFontMetrics();
                // The state text is centred in the part of the track the knob leaves free: left of
                // the knob when on, right of it when off.
                int textX = on ? x + (width - knob - fm.stringWidth(state)) / 2 : x + knob + 2
                        + (width - knob - 2 - fm.stringWidth(state)) / 2;
                g2.setColor(on ? Color.WHITE : (dark ? Color.WHITE : Color.DARK_GRAY));
                g2.drawString(state, textX, y + (height - fm.getHeight()) / 2 + fm.getAscent());
            }
        } finally {
            g2.dispose();
        }
    }
}
