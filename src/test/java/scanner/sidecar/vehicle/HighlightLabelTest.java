/*
 * Checks HighlightLabel with a HighlightSpec. With a bold style, the first case-insensitive match
 * of the search text is wrapped in html strong and font colour markup. With a plain style, the
 * text stays as it is and a box in the spec's colour is painted behind the match, shifted by the
 * spec's offset.
 */
package scanner.sidecar.vehicle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

/** Search matches in the scanner lists: bold flags mark the match in html, plain ones paint a box behind it. */
class HighlightLabelTest {

    @Test
    void boldFlagsWrapTheFirstMatchInColouredMarkup() {
        HighlightLabel label = new HighlightLabel("Top Gainers");
        label.setHighlight(new HighlightSpec("gain").style(Font.BOLD).withColor(Color.GRAY));
        // "gain" matches "Gain" regardless of case, and Color.GRAY is written as rgb(128,128,128).
        assertEquals("<html>Top <strong><font color=\"rgb(128,128,128)\">Gain</font></strong>ers</html>", label.getText());
        label.setHighlight(new HighlightSpec("none").style(Font.BOLD));
        // With no match, the label keeps its plain text without any html.
        assertEquals("Top Gainers", label.getText());
        label.setHighlight(HighlightLabel.defaultHighlight);
        assertEquals("Top Gainers", label.getText());
    }

    @Test
    void plainFlagsPaintABoxBehindTheMatchFromTheOffset() {
        HighlightLabel label = new HighlightLabel("Top Gainers");
        // A fixed monospaced font and size let the box position be worked out from the font
        // metrics.
        label.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
        label.setForeground(Color.WHITE);
        label.setSize(200, 20);
        HighlightSpec highlight = new HighlightSpec("gainers").withOffset(3).color(Color.GREEN);
        label.setHighlight(highlight);
        assertEquals("Top Gainers", label.getText());
        BufferedImage img = new BufferedImage(200, 20, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        label.paint(g);
        g.dispose();
        // The box starts at the offset of 3 plus the width of "Top ", so that pixel is green and
        // the one just left of it is not.
        int start = 3 + label.getFontMetrics(label.getFont()).stringWidth("Top ");
        assertEquals(Color.GREEN.getRGB(), img.getRGB(start, 0));
        assertNotEquals(Color.GREEN.getRGB(), img.getRGB(start - 1, 0));
    }
}
