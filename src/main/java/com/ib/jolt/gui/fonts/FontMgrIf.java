package com.ib.jolt.gui.fonts;

import java.awt.Font;
import java.util.Objects;

import javax.swing.UIManager;

/**
 * Manages the base font of a set of views: its size within limits, the gap and HTML sizes that
 * follow from it, derived fonts, and the listeners told when it changes.
 */
public interface FontMgrIf {

    /**
     * The starting font and limits of a font manager.
     */
    final class InitParams {

        private final Font font;
        private final int minFontSize;
        private final int maxFontSize;
        private final int defaultGap;

        public InitParams(Font font, int minFontSize, int maxFontSize, int defaultGap) {
            this.font = Objects.requireNonNull(font);
            this.minFontSize = minFontSize;
            this.maxFontSize = Math.max(minFontSize, maxFontSize);
            this.defaultGap = defaultGap;
        }

        /** The look and feel's label font, sizes 8 to 24, gap 4. */
        public static InitParams defaults() {
            Font f = UIManager.getFont("Label.font");
            return new InitParams(f != null ? f : new Font(Font.DIALOG, Font.PLAIN, 12), 8, 24, 4);
        }

        public Font getFont() { return font; }
        public int getMinFontSize() { return minFontSize; }
        public int getMaxFontSize() { return maxFontSize; }
        public int getDefaultGap() { return defaultGap; }

        /** The requested size kept within the limits. */
        public int getValidFontSize(int requested) {
            return Math.max(minFontSize, Math.min(maxFontSize, requested));
        }

        /** The ratio of a (valid) size to the starting font's size. */
        public double getFontRatio(int requested) {
            return getValidFontSize(requested) / (double) font.getSize();
        }

        @Override
        public String toString() {
            return "InitParams[" + font.getName() + " " + font.getSize() + " min=" + minFontSize + " max=" + maxFontSize + " gap=" + defaultGap + "]";
        }
    }

    /** A manager starting from the default parameters. */
    static FontMgrIf createFontManager() {
        return new RiskFontManager(InitParams.defaults());
    }

    int getMinFontSize();

    int getMaxFontSize();

    Font getBaseFont();

    int getFontSize();

    int getBaseGap();

    int getHtmlFontSize();

    String getToolTipHead();

    FontTools getFontTools();

    FontTypeFactory createFontFactory();

    void updateInitialParams(InitParams initParams);

    int getValidFontSize(int requestedSize);

    double getFontRatio(int requestedSize);

    /** Applies a new base font and tells the listeners. */
    void onFontChanged(Font newFont);

    Font deriveFont(Font font, int newSize, int newStyle);

    void addFontChangeListener(FontChangeListenerIf listener);

    void removeFontChangeListener(FontChangeListenerIf listener);

    /** The HTML font size matching a point size. */
    default int calulateHtmlFontSize(int baseFontSize) {
        return FontTools.calulateHtmlFontSize(baseFontSize);
    }
}
