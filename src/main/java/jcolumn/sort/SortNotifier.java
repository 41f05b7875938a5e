package jcolumn.sort;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

import jclient.BlotterComponent;

/**
 * Tells who follows a page's sorting that it changed; a refresh also has the page draw its rows
 * again.
 */
public class SortNotifier {
    private final List<BiConsumer<BlotterComponent, PricingLoader>> listeners = new CopyOnWriteArrayList<>();

    public void addListener(BiConsumer<BlotterComponent, PricingLoader> listener) {
        listeners.add(listener);
    }

    public void removeListener(BiConsumer<BlotterComponent, PricingLoader> listener) {
        listeners.remove(listener);
    }

    /** Tells the listeners what changed on the page. */
    public void fire(BlotterComponent page, PricingLoader what) {
        if (what == PricingLoader.REFRESH && page != null) {
            page.fireTableDataChanged();
        }
        for (BiConsumer<BlotterComponent, PricingLoader> l : listeners) {
            l.accept(page, what);
        }
    }
}
