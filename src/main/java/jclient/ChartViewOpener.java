package jclient;

import java.util.function.BiConsumer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import belvalio.chart.ChartTarget;

import pelbetec.selection.SelectionContext;

/**
 * Opens one kind of contract view (e.g. time and sales) for a chart target. The window that shows
 * the view installs how it opens; hotkeys and menus only name the target and the selection.
 */
public class ChartViewOpener {

    private static final Logger LOG = LogManager.getLogger( ChartViewOpener.class);

    private final String name;
    private volatile BiConsumer<ChartTarget, SelectionContext> opener;

    public ChartViewOpener( String name) {
        this.name = name;
    }

    /** Installs how the view opens, replacing an earlier opener; null removes it. */
    public void setOpener( BiConsumer<ChartTarget, SelectionContext> opener) {
        this.opener = opener;
    }

    public boolean hasOpener() {
        return opener != null;
    }

    /** Opens the view of the target for the selection; false when no window of this kind is installed. */
    public boolean open( ChartTarget target, SelectionContext context) {
        BiConsumer<ChartTarget, SelectionContext> o = opener;
        if ( o == null) {
            LOG.warn( "no {} window to open {}", name, target);
            return false;
        }
        o.accept( target == null ? ChartTarget.EMPTY : target, context);
        return true;
    }
}
