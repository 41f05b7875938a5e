package feature.configure.data_holders.layout;

import java.awt.Color;

import javax.swing.text.DefaultHighlighter;

import trader.common.qfilter.ListColors;

import veldaren.plaf.ThemeManager;

/**
 * The colours the filter renderer of a highlighting list cell draws with: the current theme's
 * list colours, and its highlight colour for the text matching the filter.
 */
class ListFilterListener implements ListColors {

    final HighlightingCellRenderer owner;
    private final twslaunch.veldaren.plaf.Converter theme = ThemeManager.getCurrentTheme();

    ListFilterListener(final HighlightingCellRenderer owner) {
        this.owner = owner;
    }

    @Override
    public Color getBackground() {
        return theme.getBackground();
    }

    @Override
    public Color getForeground() {
        return theme.getForeground();
    }

    @Override
    public Color getSelectionBackground() {
        return theme.getSelectionBackground();
    }

    @Override
    public Color getSelectionForeground() {
        return theme.getSelectionForeground();
    }

    @Override
    public DefaultHighlighter.DefaultHighlightPainter getHighlightPainter() {
        return new DefaultHighlighter.DefaultHighlightPainter(theme.getHighlightColor());
    }
}
