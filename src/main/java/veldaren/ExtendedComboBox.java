package veldaren;

import feature.font.FontSupport;

/**
 * A combo box that follows a font adapter: when the adapter changes, the combo takes its font.
 */
public class ExtendedComboBox extends KeyHandler<Object> {

    private FontSupport fontAdapter;

    public ExtendedComboBox() {
        super();
    }

    public FontSupport getFontAdapter() {
        return fontAdapter;
    }

    /** Takes the adapter's font and keeps the adapter for later updates. */
    public void updateFontAdapter(FontSupport adapter) {
        this.fontAdapter = adapter;
        if (adapter != null && adapter.getScaledFont() != null) {
            setFont(adapter.getScaledFont());
        }
        revalidate();
        repaint();
    }
}
