package feature.blotter.tickets.history;

import java.awt.Color;
import java.util.function.Supplier;

import veldaren.wintab.WintabColorSchemaStyle;

/** The background of the history panel's status strip: the panel's colour scheme. */
class ChartModel implements Supplier<Color> {

    private final TicketHistoryPanel panel;

    ChartModel(TicketHistoryPanel panel) {
        this.panel = panel;
    }

    /** The scheme's background; null while the panel has no scheme. */
    @Override
    public Color get() {
        WintabColorSchemaStyle colors = panel.getSettings() == null ? null : panel.getSettings().getColors();
        return colors == null ? null : colors.background();
    }
}
