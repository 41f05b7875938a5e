package cybezo.historical.chart;

import java.awt.Font;

import javax.swing.UIManager;

/**
 * The font of the history chart's labels and tooltips, taken from the current look and feel.
 */
public final class ChartFonts {
    private static final Font FALLBACK = new Font(Font.SANS_SERIF, Font.PLAIN, 11);

    private ChartFonts() {
    }

    /** The label font of the current look and feel, read on each call so theme changes apply. */
    public static Font getFont() {
        Font f = UIManager.getFont("Label.font");
        return f != null ? f : FALLBACK;
    }
}
