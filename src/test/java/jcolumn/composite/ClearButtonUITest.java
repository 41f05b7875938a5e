package jcolumn.composite;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

/** The label painted as a round button: the always-show-text property keeps its text drawn. */
class ClearButtonUITest {

    /** Paints a red-text button label on blue and counts the reddish pixels, i.e. the drawn text. */
    private static int textPixels(Object disable, Object alwaysShowText) {
        JLabel label = new JLabel("WWW");
        label.setUI(ClearButtonUI.INSTANCE);
        label.setFont(new Font(Font.DIALOG, Font.BOLD, 14));
        label.setForeground(Color.RED);
        label.setBackground(Color.BLUE);
        label.putClientProperty(ClearButtonUI.DISABLE, disable);
        label.putClientProperty(ClearButtonUI.ALWAYS_SHOW_TEXT, alwaysShowText);
        label.setSize(80, 20);
        BufferedImage image = new BufferedImage(80, 20, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        label.paint(g);
        g.dispose();
        int count = 0;
        for (int x = 0; x < 80; x++) {
            for (int y = 0; y < 20; y++) {
                Color c = new Color(image.getRGB(x, y));
                if (c.getRed() > 128 && c.getBlue() < 128) {
                    count++;
                }
            }
        }
        return count;
    }

    @Test
    void textIsDrawnWhenAlwaysShowTextIsSet() {
        assertTrue(textPixels(null, ClearButtonUI.ONE) > 0); // an active button
        assertTrue(textPixels(ClearButtonUI.ONE, ClearButtonUI.ONE) > 0); // a flagged one still shows it
        assertEquals(0, textPixels(ClearButtonUI.ONE, null)); // without the property the flagged text is hidden
    }
}
