package feature.volatilitylab.ui;

import feature.volatilitylab.base.OptionExpiresSetting;
import feature.volatilitylab.base.OptionExpiresSetting.ExpiryType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * The expiries an expiry strip offers, over the expiry setting it edits: all expiries, the next
 * few, or those the user chose. Each change of the choice tells the list data listeners.
 */
public class PercentLookup implements QuoteService<String> {
    private static final List<String> TITLES = Collections.unmodifiableList(Arrays.asList("Expirations", "Exp."));

    private final OptionExpiresSetting setting;
    private final List<ListDataListener> listeners = new CopyOnWriteArrayList<>();

    public PercentLookup(OptionExpiresSetting setting) {
        this.setting = setting;
    }

    /** The setting this model edits. */
    public OptionExpiresSetting getSetting() {
        return setting;
    }

    public ExpiryType getExpiryType() {
        return setting.getExpiryType();
    }

    /** How many of the next expiries are shown under NEXT_N_MONTH. */
    public int getCount() {
        return setting.getCount();
    }

    /** Shows the next count expiries. */
    public void setCount(int count) {
        setting.setExpiryType(ExpiryType.NEXT_N_MONTH);
        setting.setCount(count);
        fireChanged();
    }

    /** Every expiry to choose from. */
    public List<String> getOptions() {
        return setting.getOptions();
    }

    /** The expiries the user chose. */
    public List<String> getSelectedOptions() {
        return setting.getSelectedOptions();
    }

    /** The expiries shown under the current choice. */
    public List<String> getSelectedValues() {
        return setting.getShownExpiries();
    }

    /** Shows every expiry. */
    public void selectAll() {
        setting.setExpiryType(ExpiryType.ALL);
        fireChanged();
    }

    /** Shows the given expiries, as the user chose them. */
    public void setSelectedValues(Object[] values) {
        List<String> selected = new ArrayList<>(values.length);
        for (Object value : values) {
            if (value != null) {
                selected.add(value.toString());
            }
        }
        setting.setExpiryType(ExpiryType.CUSTOM);
        setting.setSelectedOptions(selected);
        fireChanged();
    }

    @Override
    public void addListDataListener(ListDataListener listener) {
        listeners.add(listener);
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
    public Collection<String> getCandidates() {
        return getSelectedValues();
    }

    @Override
    public Collection<String> getAllItems() {
        return getOptions();
    }

    @Override
    public List<String> getTitles() {
        return TITLES;
    }

    @Override
    public String getTitle() {
        return TITLES.get(0);
    }

    /** Puts the expiries into the order the setting lists them in, nearest first. */
    @Override
    public List<String> arrange(List<String> items) {
        List<String> order = getOptions();
        List<String> arranged = new ArrayList<>(items);
        arranged.sort((a, b) -> Integer.compare(rankIndex(order, a), rankIndex(order, b)));
        return arranged;
    }

    /** Shown expiries rank by nearness, the nearest highest; others rank 0. */
    @Override
    public int getRank(String item) {
        List<String> shown = getSelectedValues();
        int index = shown.indexOf(item);
        return index < 0 ? 0 : shown.size() - index;
    }

    private static int rankIndex(List<String> order, String item) {
        int index = order.indexOf(item);
        return index < 0 ? Integer.MAX_VALUE : index;
    }

    private void fireChanged() {
        ListDataEvent event = new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, 0, Math.max(0, getOptions().size() - 1));
        for (ListDataListener listener : listeners) {
            listener.contentsChanged(event);
        }
    }
}
