/*
 * Shows two labeled check boxes for a combo field and maps their state to one of three strings
 * ("or", "and", "xand") and back. The boxes are usable only when more than one key matcher in
 * subFilters matches the filter; otherwise they are disabled, cleared and hidden. A click on
 * either box calls updateFromView on the field, and package-level static helpers let other classes
 * read or apply the value and re-run the enabling rules.
 */
package scanner.filter;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import scanner.AdvancedFilter;
import scanner.FilterView;
import scanner.filter.ui.FilterComponent2;

public class OptionFilterPanel extends JPanel implements FilterView {
    private static final Logger logger = LogManager.getLogger(OptionFilterPanel.class);
    /**
     * These are the values kept under the field's code: xand means both boxes are ticked, and
     * means only the first is ticked, and or means the first is unticked.
     */
    private static final String OR_VALUE = "or";
    private static final String AND_VALUE = "and";
    private static final String XAND_VALUE = "xand";
    private static final String[] spRatingKeys = {"spRatingBelow", "spRatingAbove"};
    private static final String[] moodyRatingKeys = {"moodyRatingBelow", "moodyRatingAbove"};
    private final FilterComponent2 selector;
    private final FilterContext host;
    private final LabeledCheckBox firstBox;
    private final LabeledCheckBox secondBox;
    private final JPanel innerPanel;
    /**
     * Key matchers counted by hasMultipleFilters; initSubFilters fills them once, from the
     * constructor.
     */
    private final Set<FilterKeyMatcher> subFilters = new HashSet<>();

    FilterComponent2 getSelector() {
        return selector;
    }

    @Override
    public Component getInnerPanel() {
        return innerPanel;
    }

    public OptionFilterPanel(ComboField field, AdvancedFilter filter, FilterContext host) {
        this.host = host;
        this.selector = createSelector(field);
        setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
        innerPanel = new JPanel();
        innerPanel.setLayout(new BoxLayout(innerPanel, BoxLayout.PAGE_AXIS));

        firstBox = new LabeledCheckBox(field.getFirstOption());
        secondBox = new LabeledCheckBox(field.getSecondOption());

        var changeListener = (ActionListener) e -> onSelectionChanged(field, e);

        firstBox.addActionListener(changeListener);
        secondBox.addActionListener(changeListener);

        add(firstBox);
        add(secondBox);

        // The matchers must exist before applyValue below, because its call to enableFields counts
        // them against the filter.
        initSubFilters();

        // applyValue runs only when a value is stored; without one the boxes keep their initial
        // state and enableFields is not run here.
        if (filter.getValue(field.getCode()) != null) {
            applyValue(filter.getValue(field.getCode()), filter);
        }
    }

    /**
     * Empties both panels and adds the boxes again, with an sz-high strut between them. innerPanel
     * receives the boxes' wrappers rather than the boxes themselves.
     */
    @Override
    public void applyStyle(int sz, Color bkgnd) {
        removeAll();
        innerPanel.removeAll();

        setBackground(bkgnd);
        innerPanel.setBackground(bkgnd);
        add(firstBox);
        innerPanel.add(firstBox.getWrapper());
        add(Box.createVerticalStrut(sz));
        innerPanel.add(Box.createVerticalStrut(sz));
        add(secondBox);
        innerPanel.add(secondBox.getWrapper());
    }

    /**
     * A disabled first box yields null. Otherwise first and second ticked give xand, first only
     * gives and, and an unticked first box gives or, whatever the second box holds.
     */
    private String readValue() {
        String val;
        if (firstBox.isEnabled()) {
            if (firstBox.isSelected()) {
                if (secondBox.isSelected()) {
                    val = XAND_VALUE;
                    logger.trace("Data scraped from view. Value: {}", val);
                    return val;
                }
            } else {
                val = OR_VALUE;
                logger.trace("Data scraped from view. Value: {}", val);
                return val;
            }
            val = AND_VALUE;
            logger.trace("Data scraped from view. Value: {}", val);
            return val;
        }
        logger.trace("Data scraped from view. Value: {}", (Object) null);
        return null;
    }

    /**
     * The value must be non-null, since the switch dereferences it. An unknown value leaves the
     * boxes as they are, and every path ends in enableFields, which may clear them again.
     */
    private void applyValue(String value, AdvancedFilter filter) {
        logger.trace("Applying value to view: {}", value);
        switch (value) {
            case XAND_VALUE:
                firstBox.setSelected(true);
                secondBox.setSelected(true);
                enableFields(filter);
                return;

            case AND_VALUE:
                firstBox.setSelected(true);
                secondBox.setSelected(false);
                enableFields(filter);
                return;

            case OR_VALUE:
                firstBox.setSelected(false);
                secondBox.setSelected(false);
                break;
        }

        enableFields(filter);
    }

    /**
     * Example: if only one matcher fits the filter, both boxes end disabled, unticked and hidden,
     * so readValue then returns null. With more than one match, the second box is enabled and
     * shown only while the first is ticked, and is unticked otherwise.
     */
    private void enableFields(AdvancedFilter filter) {
        boolean de = hasMultipleFilters(filter);
        logger.trace("Enabling fields. Multiple filters selected: {}", de);
        if (!de) {
            firstBox.setEnabled(false);
            firstBox.setVisible(false);
            firstBox.setSelected(false);
            secondBox.setEnabled(false);
            secondBox.setSelected(false);
            secondBox.setVisible(firstBox.isSelected());
            return;
        }

        firstBox.setEnabled(true);
        firstBox.setVisible(true);
        secondBox.setEnabled(firstBox.isSelected());
        if (!secondBox.isEnabled()) {
            secondBox.setSelected(false);
        }

        secondBox.setVisible(firstBox.isSelected());
    }

    private boolean hasMultipleFilters(AdvancedFilter filter) {
        return subFilters.stream().filter(f -> matchesFilter(filter, f)).count() > 1;
    }

    private void initSubFilters() {
        subFilters.add(new FilterKeyMatcher(Arrays.asList(moodyRatingKeys)));
        subFilters.add(new FilterKeyMatcher(Arrays.asList(spRatingKeys)));
    }

    private FilterComponent2 createSelector(ComboField field) {
        return new ComboBinding(this, this, field, field);
    }

    private static boolean matchesFilter(AdvancedFilter filter, FilterKeyMatcher fm) {
        return fm.matches(filter);
    }

    private void onSelectionChanged(ComboField field, ActionEvent e) {
        field.updateFromView(selector, host);
    }

    /**
     * Package-level bridges that let other classes reach a given panel's private value handling,
     * host, logger and enabling logic.
     */
    static void applyValueTo(OptionFilterPanel panel, String value, AdvancedFilter filter) {
        panel.applyValue(value, filter);
    }

    static String readValueOf(OptionFilterPanel panel) {
        return panel.readValue();
    }

    static FilterContext hostOf(OptionFilterPanel panel) {
        return panel.host;
    }

    static Logger getLogger() {
        return logger;
    }

    static void enableFieldsOf(OptionFilterPanel panel, AdvancedFilter filter) {
        panel.enableFields(filter);
    }
}
