package feature.volatilitylab.ui;

import feature.volatilitylab.base.CustomDate;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * The expiry dates a volatility view compares: the user's custom dates, the dates selected for
 * the chart, and the colour each selected date is drawn in. Listeners hear of every change.
 */
public class ExchangeSelectionView implements QuoteService<CustomDate>, holdingsExpiriesKey<CustomDate, ExchangeSelectionView> {
    /** Colours of the selected dates, in selection order; the list repeats after the last. */
    private static final List<Color> PALETTE = Arrays.asList(new Color(0x4f9be8), new Color(0xf0a030),
            new Color(0x5cc05c), new Color(0xe05858), new Color(0xb070e0), new Color(0x40c8c8), new Color(0xd8d040));
    /** Colour of a date that is not selected. */
    private static final Color UNSELECTED = Color.GRAY;

    private final String title;
    private final List<CustomDate> dates = new ArrayList<>();
    private final List<CustomDate> selectedDates = new ArrayList<>();
    private final List<ListDataListener> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean autoLayout = true;

    public ExchangeSelectionView(String title, List<CustomDate> dates, List<CustomDate> selectedDates) {
        this.title = title;
        if (dates != null) {
            this.dates.addAll(dates);
        }
        if (selectedDates != null) {
            this.selectedDates.addAll(selectedDates);
        }
    }

    /** The user's custom dates. */
    public synchronized List<CustomDate> getDates() {
        return new ArrayList<>(dates);
    }

    public void setDates(List<CustomDate> dates) {
        synchronized (this) {
            this.dates.clear();
            this.dates.addAll(dates);
        }
        fireChanged();
    }

    /** The dates shown in the chart, in the order they were selected. */
    public synchronized List<CustomDate> getSelectedDates() {
        return new ArrayList<>(selectedDates);
    }

    public void setSelectedDates(List<CustomDate> selected) {
        synchronized (this) {
            this.selectedDates.clear();
            this.selectedDates.addAll(selected);
        }
        fireChanged();
    }

    /** Days till expiry of the selected dates. */
    public synchronized List<Long> getSelectedDays() {
        List<Long> days = new ArrayList<>(selectedDates.size());
        for (CustomDate date : selectedDates) {
            if (date.isValid()) {
                days.add(date.daysTillExpiry());
            }
        }
        return days;
    }

    /**
     * The colour of a date in the given selection: the palette colour of its place among the
     * selected dates, grey when it is not selected. The dates list is where unselected dates come
     * from and does not change the colour.
     */
    public Color colorFor(List<CustomDate> selected, List<CustomDate> dates, CustomDate date) {
        int index = selected == null ? -1 : selected.indexOf(date);
        return index < 0 ? UNSELECTED : PALETTE.get(index % PALETTE.size());
    }

    /** The colour the date is drawn in now. */
    public Color colorFor(CustomDate date) {
        return colorFor(getSelectedDates(), getDates(), date);
    }

    public void setAutoLayout(boolean autoLayout) {
        this.autoLayout = autoLayout;
        fireChanged();
    }

    @Override
    public boolean isAutoLayout() {
        return autoLayout;
    }

    @Override
    public Collection<CustomDate> getCandidates() {
        return getSelectedDates();
    }

    /** The predefined dates followed by the custom ones, each once. */
    @Override
    public Collection<CustomDate> getAllItems() {
        Set<CustomDate> all = new LinkedHashSet<>(CustomDate.predefinedDates);
        all.addAll(getDates());
        return all;
    }

    @Override
    public List<String> getTitles() {
        return Collections.singletonList(title);
    }

    @Override
    public String getTitle() {
        return title;
    }

    /** Chronological order. */
    @Override
    public List<CustomDate> arrange(List<CustomDate> items) {
        List<CustomDate> sorted = new ArrayList<>(items);
        Collections.sort(sorted);
        return sorted;
    }

    /** The first selected date ranks highest; dates not selected rank 0. */
    @Override
    public synchronized int getRank(CustomDate item) {
        int index = selectedDates.indexOf(item);
        return index < 0 ? 0 : selectedDates.size() - index;
    }

    @Override
    public void addListDataListener(ListDataListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListDataListener(ListDataListener listener) {
        listeners.remove(listener);
    }

    private void fireChanged() {
        int size;
        synchronized (this) {
            size = dates.size();
        }
        ListDataEvent event = new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, 0, Math.max(0, size - 1));
        for (ListDataListener listener : listeners) {
            listener.contentsChanged(event);
        }
    }
}
