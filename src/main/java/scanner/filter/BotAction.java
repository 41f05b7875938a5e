/*
 * Keeps one row of a virtual filter in step with its combo: the row shows an optional label, the
 * combo and the two bound inputs of the range filter now chosen. Once attached to a container, the
 * row listens to the combo; a new choice builds fresh bound views from the container's view and
 * state, lays the row out again and asks the container to do the same. Validating, loading,
 * clearing and change notices are passed to both bound inputs. Writing the row also removes the
 * values of every range filter not chosen, so at most the chosen one's bounds stay in the filter.
 */
package scanner.filter;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JPanel;

import scanner.AdvancedFilter;
import scanner.filter.ui.FilterComponent2;
import scanner.filter.ui.FilterRowComponent;

import trader.common.ValidationException;

/**
 * The row of a virtual filter: the combo choosing one of its range filters, followed by the lower
 * and upper bound inputs of the chosen one. Choosing another filter in the combo swaps the bound
 * inputs; only the chosen filter's bounds are written, the others are removed from the filter.
 */
class BotAction implements FilterRowComponent, ActionListener {
    private final VirtualFilter key;
    private final JComboBox combo;
    private final Component label;
    private final JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
    /**
     * Both are replaced together whenever another filter is chosen in the combo.
     */
    private RangeFilter filter;
    private RangeBoundFields bounds;
    /**
     * Null until attach is called; before that, a combo choice does nothing.
     */
    private FilterContainer container;

    BotAction(VirtualFilter key, RangeFilter filter, RangeBoundFields bounds, JComboBox combo, Component label) {
        this.key = key;
        this.filter = filter;
        this.bounds = bounds;
        this.combo = combo;
        this.label = label;
        panel.setOpaque(false);
        layoutRow();
    }

    private void layoutRow() {
        // Clearing first lets the row be rebuilt after a swap without leaving the old bound inputs
        // in the panel.
        panel.removeAll();
        if (label != null) {
            panel.add(label);
        }
        panel.add(combo);
        panel.add(bounds.getExcludeComponent().getComponent());
        panel.add(bounds.getIncludeComponent().getComponent());
        // The panel may already be on screen, so it is laid out and painted again.
        panel.revalidate();
        panel.repaint();
    }

    /** The virtual filter whose type choice this row shows. */
    RendererTooltipGenerator getKey() {
        return key;
    }

    JComboBox getTypeCombo() {
        return combo;
    }

    RangeFilter getRangeFilter() {
        return filter;
    }

    @Override
    public void attach(FilterContainer container) {
        this.container = container;
        // Removing before adding keeps a second attach from registering the listener twice.
        combo.removeActionListener(this);
        combo.addActionListener(this);
    }

    /** Swaps the bound inputs for those of the filter chosen in the combo. */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Two lookups: the combo's shown item gives an id, and the id gives the range filter.
        Object id = VirtualFilter.comboLabelsOf(key).get(combo.getSelectedItem());
        RangeFilter chosen = (RangeFilter) VirtualFilter.rangeFiltersByNameOf(key).get(id);
        // Picking the filter already shown returns early, so the typed bounds are kept.
        if (chosen == null || chosen == filter || container == null) {
            return;
        }
        AdvancedFilter values = container.getState().getFilter();
        if (values == null) {
            // Without filter state the new views start from an empty filter.
            values = new AdvancedFilter();
        }
        FilterComponent2 min = chosen.getMin().createFieldView(container.getView(), container, values, container.getState());
        FilterComponent2 max = chosen.getMax().createFieldView(container.getView(), container, values, container.getState());
        // The fields change only after both views are built, so a failure while building leaves
        // the row as it was.
        filter = chosen;
        bounds = new RangeBoundFields(min, max);
        layoutRow();
        container.relayout();
    }

    @Override
    public AbstractField getField() {
        return filter.getMin();
    }

    @Override
    public Component getComponent() {
        return panel;
    }

    @Override
    public Component getEditorComponent() {
        // The editor of the first bound input, laid out right after the combo.
        return bounds.getExcludeComponent().getEditorComponent();
    }

    @Override
    public void validate() throws ValidationException {
        bounds.getExcludeComponent().validate();
        bounds.getIncludeComponent().validate();
    }

    @Override
    public boolean applyTo(AdvancedFilter values) throws ValidationException {
        boolean changed = false;
        for (Object other : VirtualFilter.rangeFiltersByNameOf(key).values()) {
            RangeFilter range = (RangeFilter) other;
            if (range != filter) {
                // E.g. switching from filter A with a lower bound of 5 to filter B: A's value is
                // present, so the result is true, and it is then removed.
                changed |= values.getParameter(range.getMin().getCode()) != null
                        || values.getParameter(range.getMax().getCode()) != null;
                values.removeValue(range.getMin().getCode());
                values.removeValue(range.getMax().getCode());
            }
        }
        // The non-short-circuit OR makes both bound inputs write their values, even once a change
        // has been found.
        changed |= bounds.getExcludeComponent().applyTo(values);
        changed |= bounds.getIncludeComponent().applyTo(values);
        return changed;
    }

    @Override
    public void readFromFilter(AdvancedFilter values) {
        bounds.getExcludeComponent().loadValue(values);
        bounds.getIncludeComponent().loadValue(values);
    }

    @Override
    public void clearFilter(AdvancedFilter values) {
        bounds.getExcludeComponent().clearFilter(values);
        bounds.getIncludeComponent().clearFilter(values);
    }

    @Override
    public void clear() {
        bounds.getExcludeComponent().reset();
        bounds.getIncludeComponent().reset();
    }

    @Override
    public void onFilterChanged() {
        bounds.getExcludeComponent().onFilterChanged();
        bounds.getIncludeComponent().onFilterChanged();
    }
}
