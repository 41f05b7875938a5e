/*
 * A row of three mutually exclusive radio buttons and a month-count spinner that drive the
 * formatter's selection. All selects every item, Months passes the spinner's count to
 * selectByMonth, and None deselects the items selected now. Each choice acts as soon as it is
 * picked. Picking All or None disables the spinner, and picking Months enables it again.
 */
package ia.altatec.view;

import java.awt.FlowLayout;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import twslaunch.ji18n.Messages;

/**
 * The choice at the top of the series popup: show all series, the series of the next n months,
 * or none. Picking one applies it to the selector at once.
 */
class eventDescriptionFieldKey extends JPanel {
    private static final long serialVersionUID = 1L;

    private static final int MAX_MONTHS = 24;

    private final OptionViewFormatter formatter;
    private final JRadioButton allButton = new JRadioButton(Messages.get("All"));
    private final JRadioButton countButton = new JRadioButton(Messages.get("Months"));
    private final JRadioButton noneButton = new JRadioButton(Messages.get("None"));
    /**
     * Counts run from 1 to MAX_MONTHS in steps of one, starting at 1, so selectByMonth never gets
     * a count of zero or below.
     */
    private final JSpinner countSpinner = new JSpinner(new SpinnerNumberModel(1, 1, MAX_MONTHS, 1));

    eventDescriptionFieldKey(OptionViewFormatter formatter) {
        super(new FlowLayout(FlowLayout.LEFT, 4, 0));
        this.formatter = formatter;
        setOpaque(false);
        ButtonGroup group = new ButtonGroup();
        group.add(allButton);
        group.add(countButton);
        group.add(noneButton);
        add(allButton);
        add(countButton);
        add(countSpinner);
        add(noneButton);

        allButton.addActionListener(e -> onAll());
        countButton.addActionListener(e -> onCount());
        noneButton.addActionListener(e -> onNone());
        // A spinner change applies the count again only while Months is selected; under All or
        // None, turning the spinner does nothing.
        countSpinner.addChangeListener(e -> {
            if (countButton.isSelected()) {
                onCount();
            }
        });
    }

    private void onAll() {
        countSpinner.setEnabled(false);
        formatter.setSelected(formatter.getItems(), true);
    }

    private void onCount() {
        countSpinner.setEnabled(true);
        formatter.selectByMonth(((Number) countSpinner.getValue()).intValue());
    }

    private void onNone() {
        countSpinner.setEnabled(false);
        // Only the currently selected items are passed, with false, so those are cleared without
        // going through the whole item list.
        formatter.setSelected(formatter.getSelectedItems(), false);
    }

    /**
     * These static accessors hand other classes in the package the components, without exposing
     * the fields themselves.
     */
    static JRadioButton getAllButton(eventDescriptionFieldKey field) {
        return field.allButton;
    }

    static JRadioButton getCountButton(eventDescriptionFieldKey field) {
        return field.countButton;
    }

    static JRadioButton getNoneButton(eventDescriptionFieldKey field) {
        return field.noneButton;
    }

    static JSpinner getCountSpinner(eventDescriptionFieldKey field) {
        return field.countSpinner;
    }
}
