package feature.volatilitylab.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

import javax.swing.JPanel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import feature.volatilitylab.base.ChartPresenter;

import trader.configuration.data.QuoteElement;

/**
 * The view of a volatility skew chart: the chart of the presenter beside the strip of compared
 * contracts. Each compared contract takes one of the slots, drawn in the slot's color; the strip
 * lists the candidates, those taking a slot first.
 */
public class SkewView extends JPanel implements QuoteService<QuoteElement>, holdingsExpiriesKey<QuoteElement, SkewView> {

    /** Colors of the compared contracts' series; there are as many slots as colors. */
    public static final Color[] SLOTS = {
        new Color(0xE8, 0x5D, 0x75), new Color(0x4C, 0xB0, 0xE8), new Color(0xF2, 0xB1, 0x34), new Color(0x7B, 0xC8, 0x6C)
    };

    /** Color of the strip's title icon: light on a dark theme. */
    public static final Supplier<Color> ICON_STYLE = () -> Color.WHITE;

    private final Component host;
    private final ChartPresenter presenter;
    private final List<ListDataListener> listeners = new CopyOnWriteArrayList<>();
    private final List<QuoteElement> candidates = new ArrayList<>();
    private final List<QuoteElement> selected = new ArrayList<>();

    public SkewView(Component host, ChartPresenter presenter) {
        super(new BorderLayout());
        this.host = host;
        this.presenter = presenter;
        setOpaque(false);
    }

    public Component getHost() {
        return host;
    }

    public ChartPresenter getPresenter() {
        return presenter;
    }

    /** Replaces the contracts to compare and those taking a slot (at most one a slot). */
    public void setItems(Collection<QuoteElement> all, Collection<QuoteElement> inSlots) {
        candidates.clear();
        if (all != null) {
            candidates.addAll(all);
        }
        selected.clear();
        if (inSlots != null) {
            for (QuoteElement e : inSlots) {
                if (selected.size() < SLOTS.length) {
                    selected.add(e);
                }
            }
        }
        ListDataEvent e = new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, 0, Math.max(0, candidates.size() - 1));
        for (ListDataListener l : listeners) {
            l.contentsChanged(e);
        }
    }

    /** The color of the contract's slot; null when it takes none. */
    public Color getSlotColor(QuoteElement item) {
        int i = selected.indexOf(item);
        return i < 0 ? null : SLOTS[i];
    }

    @Override
    public void addListDataListener(ListDataListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListDataListener(ListDataListener listener) {
        listeners.remove(listener);
    }

    @Override
    public boolean isAutoLayout() {
        return true;
    }

    @Override
    public Collection<QuoteElement> getCandidates() {
        List<QuoteElement> result = new ArrayList<>(candidates);
        result.removeAll(selected);
        return result;
    }

    @Override
    public Collection<QuoteElement> getAllItems() {
        return new ArrayList<>(candidates);
    }

    @Override
    public List<String> getTitles() {
        List<String> titles = new ArrayList<>();
        for (QuoteElement e : selected) {
            titles.add(e.getKey());
        }
        return titles;
    }

    @Override
    public String getTitle() {
        return presenter == null ? "" : presenter.getTitle();
    }

    /** The slot takers first, in slot order, then the other items in their order. */
    @Override
    public List<QuoteElement> arrange(List<QuoteElement> items) {
        List<QuoteElement> result = new ArrayList<>();
        for (QuoteElement e : selected) {
            if (items.contains(e)) {
                result.add(e);
            }
        }
        for (QuoteElement e : items) {
            if (!result.contains(e)) {
                result.add(e);
            }
        }
        return result;
    }

    /** The slot of the item, counted from 0; after all slots for one without a slot. */
    @Override
    public int getRank(QuoteElement item) {
        int i = selected.indexOf(item);
        return i < 0 ? SLOTS.length : i;
    }
}
