/*
 * Lets the user pick a value from a three-level tree of names, one combo per level, and hand it to
 * a filter dialog. The constructor reads the tree from the dialog source's triple field,
 * preselects the dialog's current selection and lays out the combos above the Reset, Apply and
 * Close buttons. Inside the selector, choosing in the first combo refills the second and third,
 * and choosing in the second refills the third. The chosen levels are joined with the field's
 * separator, stopping at the first level left at "All", and apply passes that text to the dialog.
 */
package scanner.sidecar.vehicle;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import scanner.filter.TripleComboField;
import scanner.filter.TripleComboFilter;

/**
 * Chooser of a three-level filter value: one combo per level, each offering the entries below
 * the choice of the level above, with buttons to apply, reset and close.
 */
class FilterPanel extends JPanel {

    /** First entry of every level: no restriction from that level on. */
    static final String ALL = "All";

    /** The three level combos of the panel. */
    static final class Selector {
        private final JComboBox<String> first = new JComboBox<>();
        private final JComboBox<String> second = new JComboBox<>();
        private final JComboBox<String> third = new JComboBox<>();
        /**
         * Maps each first-level name to its second-level names, and each of those to its list of
         * third-level names.
         */
        private final Map<String, Map<String, List<String>>> levels;

        Selector(Map<String, Map<String, List<String>>> levels) {
            // A null tree becomes empty, so the first combo offers only "All" and every lookup
            // below it finds nothing.
            this.levels = levels == null ? Collections.emptyMap() : levels;
            first.setModel(modelOf(this.levels.keySet()));
            // Only SELECTED events refill the lower levels, because a change of choice also fires
            // a DESELECTED event for the old item.
            first.addItemListener(e -> {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    fillSecond();
                }
            });
            second.addItemListener(e -> {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    fillThird();
                }
            });
            // The first model was set before the listeners were added, so the lower levels are
            // filled here once by hand.
            fillSecond();
        }

        /** The combo of the first level; resetting it clears the levels below. */
        JComboBox<String> getComboBox() {
            return first;
        }

        private static DefaultComboBoxModel<String> modelOf(Iterable<String> names) {
            DefaultComboBoxModel<String> model = new DefaultComboBoxModel<>();
            // "All" is added first, so a fresh model starts with it selected.
            model.addElement(ALL);
            for (String name : names) {
                model.addElement(name);
            }
            return model;
        }

        private void fillSecond() {
            // With "All" chosen there is normally no entry, so the second combo gets only "All"
            // and is disabled.
            Map<String, List<String>> below = levels.get(first.getSelectedItem());
            second.setModel(modelOf(below == null ? Collections.<String>emptyList() : below.keySet()));
            second.setEnabled(below != null && !below.isEmpty());
            fillThird();
        }

        private void fillThird() {
            Map<String, List<String>> below = levels.get(first.getSelectedItem());
            // If the second level is "All", the lookup finds no list and the third combo is
            // disabled as well.
            List<String> names = below == null ? null : below.get(second.getSelectedItem());
            third.setModel(modelOf(names == null ? Collections.<String>emptyList() : names));
            third.setEnabled(names != null && !names.isEmpty());
        }

        /** Selects the levels of a value joined with the separator. */
        void select(String value) {
            // The separator is quoted so it splits as literal text and not as a regular
            // expression.
            String[] parts = value == null || value.isEmpty() ? new String[0]
                    : value.split(Pattern.quote(TripleComboField.SEPARATOR));
            JComboBox<?>[] combos = {first, second, third};
            // The combos are set in order from top to bottom, because selecting a level refills
            // the ones below it. With two parts, the third combo is set to "All".
            for (int i = 0; i < combos.length; i++) {
                combos[i].setSelectedItem(i < parts.length ? parts[i] : ALL);
            }
        }

        /** The chosen levels joined with the separator, up to the first one left at "All". */
        String value() {
            List<String> parts = new ArrayList<>();
            // For example, "A", then "All", then any third choice gives just "A". With "All" in
            // the first combo the result is an empty string.
            for (JComboBox<String> combo : List.of(first, second, third)) {
                Object item = combo.getSelectedItem();
                if (item == null || ALL.equals(item)) {
                    break;
                }
                parts.add(item.toString());
            }
            return String.join(TripleComboField.SEPARATOR, parts);
        }
    }

    final FilterDialog dialog;
    private final Selector selector;

    FilterPanel(FilterDialog host) {
        super(new BorderLayout(5, 5));
        this.dialog = host;
        TripleComboFilter filter = host.getSource().getFilter();
        // A missing filter or triple map gives the selector a null tree, so only "All" is offered.
        this.selector = new Selector(filter == null || filter.getTripleField().getTripleMap() == null ? null
                : filter.getTripleField().getTripleMap().getComboMap());
        // The preselection runs after the selector exists, so its listeners refill each level as
        // it is chosen.
        selector.select(FilterDialog.getSelectionModel(host).getSelection());
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        JPanel combos = new JPanel(new GridLayout(3, 1, 0, 3));
        combos.add(selector.first);
        combos.add(selector.second);
        combos.add(selector.third);
        add(combos, BorderLayout.CENTER);

        JButton apply = new JButton("Apply");
        JButton reset = new JButton("Reset");
        JButton close = new JButton("Close");
        apply.addActionListener(new ApplyActionListener2(this, host));
        reset.addActionListener(new ResetSelectionListener(this, host));
        close.addActionListener(new CloseActionListener(this, host));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 3, 0));
        buttons.add(reset);
        buttons.add(apply);
        buttons.add(close);
        add(buttons, BorderLayout.SOUTH);
    }

    static Selector getSelector(FilterPanel panel) {
        return panel.selector;
    }

    /** Hands the chosen value to the dialog, which stores it in the filter. */
    static void apply(FilterPanel panel) {
        // The value is read from the combos only when Apply is pressed, not as the user chooses.
        FilterDialog.setValue(panel.dialog, panel.selector.value());
    }
}
