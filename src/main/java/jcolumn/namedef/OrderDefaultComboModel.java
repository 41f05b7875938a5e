package jcolumn.namedef;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

import belvalio.OrderDefault;
import belvalio.OrderDefaultLink;

import jclient.ClientContext;

import norrivio.Attributes;

/**
 * The order presets a page can take as its named defaults, for a combo: the session's presets
 * that the filter accepts, in tree order, with the settings of the one chosen.
 */
public class OrderDefaultComboModel extends AbstractListModel<Object> implements ComboBoxModel<Object> {
    private static final long serialVersionUID = 1L;

    private final List<OrderDefault> presets = new ArrayList<>();
    private Object selected;
    private Attributes selectedSettings;

    /** Loads the presets again from the session's preset tree, keeping those the filter accepts. */
    public void reload(Predicate<? super OrderDefault> filter) {
        presets.clear();
        ClientContext session = ClientContext.getInstance();
        OrderDefaultLink root = session == null || session.getSettings() == null ? null : session.getSettings().orderDefaults().getRoot();
        collect(root, filter);
        if (selected != null && !presets.contains(selected)) {
            selected = null;
            selectedSettings = null;
        }
        fireContentsChanged(this, -1, -1);
    }

    private void collect(OrderDefaultLink link, Predicate<? super OrderDefault> filter) {
        if (link == null) {
            return;
        }
        OrderDefault preset = link.getOrderDefault();
        if (preset != null && !presets.contains(preset) && (filter == null || filter.test(preset))) {
            presets.add(preset);
        }
        for (OrderDefaultLink child : link.getChildren()) {
            collect(child, filter);
        }
    }

    /** Keeps the settings of the chosen preset, those a page applies. */
    public void select(Attributes settings) {
        selectedSettings = settings;
    }

    /** The settings of the chosen preset; null when none was chosen. */
    public Attributes getSelectedSettings() {
        return selectedSettings;
    }

    @Override
    public int getSize() {
        return presets.size();
    }

    @Override
    public Object getElementAt(int index) {
        return presets.get(index);
    }

    @Override
    public void setSelectedItem(Object item) {
        if (item == selected) {
            return;
        }
        selected = item;
        selectedSettings = item instanceof OrderDefault ? ((OrderDefault) item).getSettings() : null;
        fireContentsChanged(this, -1, -1);
    }

    @Override
    public Object getSelectedItem() {
        return selected;
    }
}
