package trader.option.data;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import feature.optionseries.CalendarHandle;

import jalrorio.Combo;
import jalrorio.ComboKind;
import jalrorio.ComboLeg;

import jclient.Instrument2;

import jsecdef.DerivativeCacheEntry;

/**
 * The data of an option chain: the underlyings it is built for (kept in the shared data
 * context), the selection it keeps and whether the chains of its underlyings have loaded.
 */
public class OptionDataModel {

    private final ChainDataContext context;
    private final ChainSelection selection;
    private volatile boolean loaded;
    private final CopyOnWriteArrayList<Runnable> listeners = new CopyOnWriteArrayList<>();
    private volatile CalendarHandle calendarHandle;

    public OptionDataModel(ChainDataContext context, ChainSelection selection) {
        this.context = context != null ? context : new ChainDataContext(null);
        this.selection = selection != null ? selection : new ChainSelection();
    }

    /** A model built from the context's underlyings that keeps the given selection. */
    public static OptionDataModel create(ChainDataContext context, ChainSelection selection) {
        return new OptionDataModel(context, selection);
    }

    /** Sets the underlyings the chain is built for; the chain then has to load again. */
    public void setUnderlyings(List<Instrument2> list) {
        context.setUnderlyings(list);
        loaded = false;
        fireChanged();
    }

    /** The underlyings of the chain, as an unmodifiable copy. */
    public List<Instrument2> underlyings() {
        return context.underlyings();
    }

    /** The first underlying, or null when the chain has none. */
    public Instrument2 underlying() {
        List<Instrument2> list = context.underlyings();
        return list.isEmpty() ? null : list.get(0);
    }

    public ChainDataContext context() {
        return context;
    }

    public ChainSelection selection() {
        return selection;
    }

    /** Whether the chains of the underlyings have arrived. */
    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        if (this.loaded == loaded) return;
        this.loaded = loaded;
        fireChanged();
    }

    public void addChangeListener(Runnable listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeChangeListener(Runnable listener) {
        listeners.remove(listener);
    }

    private void fireChanged() {
        for (Runnable l : listeners) l.run();
    }

    /** The expiry tabs the chain is shown with; null while it is shown without them. */
    public CalendarHandle calendarHandle() {
        return calendarHandle;
    }

    public void setCalendarHandle(CalendarHandle handle) {
        this.calendarHandle = handle;
    }

    /** The combo of the selected options, a buying leg of ratio one each; null while none is selected. */
    public Combo combo() {
        List<DerivativeCacheEntry> selected = selection.contracts();
        if (selected.isEmpty()) {
            return null;
        }
        Combo combo = new Combo(ComboKind.DEFAULT);
        for (DerivativeCacheEntry option : selected) {
            combo.addLeg(new ComboLeg(1, ComboLeg.BUY, option));
        }
        return combo;
    }
}
