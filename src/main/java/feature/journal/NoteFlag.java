package feature.journal;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

/**
 * The flag a journal entry carries, drawn in its colour.
 */
public class NoteFlag {
    private final Color color;

    public NoteFlag(Color color) {
        this.color = color;
    }

    /** The flag drawn in a square of the given size; filled, or as an outline only. */
    public Image image(int size, boolean filled) {
        int s = Math.max(1, size);
        BufferedImage image = new BufferedImage(s, s, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        try {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setColor(color);
            int pole = Math.max(1, s / 8);
            g.fillRect(s / 6, s / 8, pole, s - s / 4);
            int[] xs = {s / 6 + pole, s - s / 8, s / 6 + pole};
            int[] ys = {s / 8, s / 3, s / 2 + s / 16};
            if (filled) {
                g.fillPolygon(xs, ys, 3);
            } else {
                g.setStroke(new BasicStroke(pole));
                g.drawPolygon(xs, ys, 3);
            }
        } finally {
            g.dispose();
        }
        return image;
    }
}
