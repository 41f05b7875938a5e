package feature.partitions.ui;

import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import feature.combo.position.ComboPositionAggregation;

import jfix.ColumnFilter;

/**
 * The criteria a partition table filters its positions by: a symbol text, the security types
 * shown, whether zero and pending positions show, how combo positions are counted, and an optional
 * custom test. Listeners hear of every change so the table can filter again.
 */
public class PositionFilterCriteria {

    /** Decides whether positions of a security type are shown. */
    @FunctionalInterface
    public interface TypeFilter {
        /** Shows every type. */
        TypeFilter ALL = type -> true;

        boolean match(ColumnFilter type);

        /** Shows the given types only; null types never match. */
        static TypeFilter of(Collection<ColumnFilter> types) {
            final Set<ColumnFilter> shown = types.isEmpty() ? EnumSet.noneOf(ColumnFilter.class) : EnumSet.copyOf(types);
            return type -> type != null && shown.contains(type);
        }
    }

    private final List<Runnable> listeners = new CopyOnWriteArrayList<>();
    private String filterText = "";
    private TypeFilter typeFilter = TypeFilter.ALL;
    private boolean showZeroQuantity = true;
    private boolean showPending = true;
    private ComboPositionAggregation quantityType = ComboPositionAggregation.NONE;
    private Predicate<Object> customFilter;

    /** Text the symbols must contain, case ignored; blank shows all symbols. */
    public String getFilterText() {
        return filterText;
    }

    public void setFilterText(String text) {
        filterText = text == null ? "" : text.trim();
        fireChanged();
    }

    public TypeFilter getTypeFilter() {
        return typeFilter;
    }

    public void setTypeFilter(TypeFilter filter) {
        typeFilter = filter == null ? TypeFilter.ALL : filter;
        fireChanged();
    }

    public boolean showZeroQuantity() {
        return showZeroQuantity;
    }

    public void setShowZeroQuantity(boolean show) {
        showZeroQuantity = show;
        fireChanged();
    }

    public boolean showPending() {
        return showPending;
    }

    public void setShowPending(boolean show) {
        showPending = show;
        fireChanged();
    }

    /** How combo quantities are measured when zero positions are hidden. */
    public ComboPositionAggregation getQuantityType() {
        return quantityType;
    }

    public void setQuantityType(ComboPositionAggregation type) {
        quantityType = type == null ? ComboPositionAggregation.NONE : type;
        fireChanged();
    }

    /** Sets a test that has the last word on every row; null removes it. */
    public void setCustomFilter(Predicate<Object> filter) {
        customFilter = filter;
        fireChanged();
    }

    public boolean hasCustomFilter() {
        return customFilter != null;
    }

    /** Whether the custom test accepts the row; true when there is none. */
    public boolean accepts(Object row) {
        Predicate<Object> filter = customFilter;
        return filter == null || filter.test(row);
    }

    public void addChangeListener(Runnable listener) {
        listeners.add(listener);
    }

    public void removeChangeListener(Runnable listener) {
        listeners.remove(listener);
    }

    private void fireChanged() {
        for (Runnable listener : listeners) {
            listener.run();
        }
    }
}
