/*
 * JLabel used as a reusable stamp: it measures text widths and paints text into a given rectangle
 * without being placed in a container, resetting its font, text and bounds on each call.
 */
package feature.tabs;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JLabel;

public class TabLabel extends JLabel {

    public void paintText(Graphics g, String text, Rectangle bounds, Font font, Color foreground) {
        // The child graphics is translated to the rectangle and clipped to it, so painting at 0,0
        // lands inside bounds.
        final Graphics gg = g.create(bounds.x, bounds.y, bounds.width, bounds.height);
        setBounds(0, 0, bounds.width, bounds.height);
        setFont(font);
        setForeground(foreground);
        setText(text);
        paintComponent(gg);
        gg.dispose();
    }

    public int getPreferredWidth(String text, Font font) {
        setFont(font);
        setText(text);
        Dimension ps = getPreferredSize();
        return ps.width;
    }
}
