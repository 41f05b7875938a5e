package jclient;

import java.util.ArrayList;
import java.util.List;

import belvalio.OrderDefault;

import feature.selector.Feature;
import feature.selector.SelectorCategory;
import feature.selector.SelectorKind;

import jfix.FieldFormatter;

import veldaren.TifComboBox;

/**
 * The times in force the session offers. The TIF combos hold their user texts ("Day"); a time in
 * force is allowed unless the session withholds it with the switch "noTif.NAME" (e.g.
 * "noTif.GTD"), and a withheld one names the feature that would offer it.
 */
public class TifChoices {

    /** Times in force that end at an auction or at once; a leg with its own time range cannot use them. */
    private static final List<String> SESSION_BOUND = List.of("OPG", "CLS", "IOC", "FOK");

    private final SessionFeatures features;

    public TifChoices(SessionFeatures features) {
        this.features = features;
    }

    /** The name ("GTD") of a time in force given by user text, name or code; "" for none. */
    private static String nameOf(String value) {
        return value == null ? "" : FieldFormatter.codeToName(FieldFormatter.fromDisplayName(value));
    }

    /** Whether the time in force, given by user text, name or code, may be chosen. */
    public boolean isAllowed(String value) {
        String name = nameOf(value);
        return !name.isEmpty() && !features.isEnabled("noTif." + name);
    }

    /** The feature a withheld time in force needs; null for an allowed one. */
    public SelectorKind getSelector(String value) {
        if (isAllowed(value)) {
            return null;
        }
        String name = nameOf(value);
        return new Feature("TIF_" + (name.isEmpty() ? String.valueOf(value) : name), SelectorCategory.ORDER_DEFAULTS);
    }

    /** The user texts of the allowed times in force, in code order. */
    public List<String> allowedTifs() {
        List<String> list = new ArrayList<>();
        for (String name : FieldFormatter.CODE_NAMES) {
            if (isAllowed(name)) {
                list.add(FieldFormatter.toDisplayName(name));
            }
        }
        return list;
    }

    /** The allowed times in force that last through a time range. */
    private List<String> lastingTifs() {
        List<String> list = new ArrayList<>();
        for (String text : allowedTifs()) {
            if (!SESSION_BOUND.contains(nameOf(text))) {
                list.add(text);
            }
        }
        return list;
    }

    /** Fills the combo with the entries and selects the first of the preferred ones that it offers. */
    @SuppressWarnings("unchecked")
    private static void fill(TifComboBox combo, List<String> entries, String... preferred) {
        combo.removeAllItems();
        for (String entry : entries) {
            combo.addItem(entry);
        }
        for (String name : preferred) {
            String text = FieldFormatter.toDisplayName(name);
            if (name != null && !name.isEmpty() && entries.contains(text)) {
                combo.setSelectedItem(text);
                return;
            }
        }
    }

    /** The single TIF combo: every allowed time in force, Day selected. */
    public void fillTifs(TifComboBox combo) {
        fill(combo, allowedTifs(), "DAY");
    }

    /** The main leg: every allowed time in force, the default's own TIF selected. */
    public void fillMainTifs(TifComboBox combo, OrderDefault orderDefault) {
        fill(combo, allowedTifs(), orderDefault.tif(), "DAY");
    }

    /** The second leg works through the second time range, so only lasting times in force. */
    public void fillSecondTifs(TifComboBox combo, OrderDefault orderDefault) {
        fill(combo, lastingTifs(), orderDefault.tif(), "DAY");
    }

    /** The third (stop) leg stays working until triggered, so only lasting times in force. */
    public void fillThirdTifs(TifComboBox combo, OrderDefault orderDefault) {
        fill(combo, lastingTifs(), orderDefault.tif(), "GTC", "DAY");
    }
}
