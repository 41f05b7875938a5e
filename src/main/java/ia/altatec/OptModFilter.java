package ia.altatec;

import java.awt.Rectangle;

import belvalio.WindowGroup;

import pelbetec.selection.SelectionContext;

/**
 * Where to open an option model window that shows one chart only: the selection of the window
 * plus the key of the chart series to show.
 */
public class OptModFilter extends SelectionContext {

    private final String key;

    public OptModFilter(WindowGroup group, Rectangle bounds, String key) {
        super(group, bounds, null);
        this.key = key;
    }

    /** The key of the chart series the window shows. */
    public String getKey() {
        return key;
    }
}
