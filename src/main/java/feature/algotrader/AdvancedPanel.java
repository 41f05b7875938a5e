package feature.algotrader;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import feature.algotrader.validation.FieldValidator;

import jclient.Contract2;
import jclient.Order;

import ji18n.Language;

import jutils.StringUtils;

import trader.common.ValidationException;

/**
 * The advanced settings of an accumulate/distribute algo: the randomizing, fill and catch-up
 * options and the time of day the algo works between (HH:mm:ss, empty for no limit). Its validator
 * checks that the times parse and that the end comes after the start.
 */
class AdvancedPanel extends JPanel {

    private static final String TIME_PATTERN = "HH:mm:ss";

    private final AlgoContext context;
    private final OptionsPanel optionsPanel = new OptionsPanel();
    private final JTextField startField = new JTextField(7);
    private final JTextField endField = new JTextField(7);
    private final JPanel timePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 3, 0));
    private final Validator validator = new Validator();

    AdvancedPanel(AlgoContext context) {
        super(new java.awt.BorderLayout());
        this.context = context;
        setBorder(BorderFactory.createTitledBorder(Language.get("Advanced")));
        timePanel.add(new JLabel(Language.get("Start_time")));
        timePanel.add(startField);
        timePanel.add(new JLabel(Language.get("End_time")));
        timePanel.add(endField);
        add(optionsPanel, java.awt.BorderLayout.CENTER);
        add(timePanel, java.awt.BorderLayout.SOUTH);
    }

    FieldValidator getValidator() {
        return validator;
    }

    OptionsPanel getOptionsPanel() {
        return optionsPanel;
    }

    /** IOI orders have no slices to randomize or time, so the options are hidden. */
    void hideControls() {
        optionsPanel.setVisible(false);
        timePanel.setVisible(false);
    }

    /** Reloads the settings from the tab's fields. */
    void refresh() {
        AlgoOrderState state = context.getState();
        if (state != null) {
            load(state.getFields());
        }
    }

    void load(AccDistFields fields) {
        optionsPanel.randomizeTime.setSelected(fields.isRandomizeTime20());
        optionsPanel.randomizeSize.setSelected(fields.isRandomizeSize55());
        optionsPanel.waitForFill.setSelected(fields.isWaitForFill());
        optionsPanel.startOnFill.setSelected(fields.isStartOnFill());
        optionsPanel.catchUp.setSelected(fields.isCatchUp());
        optionsPanel.giveUp.setSelected(fields.isGiveUp());
        startField.setText(formatTime(fields.getActiveTimeStart()));
        endField.setText(formatTime(fields.getActiveTimeEnd()));
        validator.start();
    }

    void save(AccDistFields fields) {
        fields.setRandomizeTime20(optionsPanel.randomizeTime.isSelected());
        fields.setRandomizeSize55(optionsPanel.randomizeSize.isSelected());
        fields.setWaitForFill(optionsPanel.waitForFill.isSelected());
        fields.setStartOnFill(optionsPanel.startOnFill.isSelected());
        fields.setCatchUp(optionsPanel.catchUp.isSelected());
        fields.setGiveUp(optionsPanel.giveUp.isSelected());
        fields.setActiveTimeStart(savedTime(startField.getText()));
        fields.setActiveTimeEnd(savedTime(endField.getText()));
    }

    /** While the algo works its settings cannot change. */
    void setStatus(AlgoStatus status) {
        boolean editable = status == null || status == AlgoStatus.INACTIVE || status == AlgoStatus.COMPLETE;
        optionsPanel.setEditable(editable);
        startField.setEnabled(editable);
        endField.setEnabled(editable);
    }

    /**
     * Another instrument keeps the settings; an empty contract disables the panel until one is
     * chosen.
     */
    void setContract(Contract2 contract, Contract2 original) {
        boolean hasContract = !Contract2.isEmpty(contract);
        optionsPanel.setEditable(hasContract);
        startField.setEnabled(hasContract);
        endField.setEnabled(hasContract);
        if (original != null && contract != null && original.getSecType() != contract.getSecType()) {
            // Random sizes of the old kind of instrument may not suit the new one.
            optionsPanel.randomizeSize.setSelected(false);
        }
        validator.validate();
    }

    void destroy() {
        validator.setActive(false);
    }

    /** The time of day of the epoch time as HH:mm:ss; empty for Long.MAX_VALUE (unset). */
    private static String formatTime(long time) {
        if (time == Long.MAX_VALUE || time < 0) {
            return "";
        }
        return new SimpleDateFormat(TIME_PATTERN).format(new Date(time));
    }

    /**
     * HH:mm:ss as that time today, in epoch milliseconds; Long.MAX_VALUE for empty text, -1 for
     * text that does not parse.
     */
    private static long parseTime(String text) {
        if (StringUtils.isEmpty(text == null ? null : text.trim())) {
            return Long.MAX_VALUE;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat(TIME_PATTERN);
            format.setLenient(false);
            Calendar time = Calendar.getInstance();
            time.setTime(format.parse(text.trim()));
            Calendar today = Calendar.getInstance();
            today.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
            today.set(Calendar.MINUTE, time.get(Calendar.MINUTE));
            today.set(Calendar.SECOND, time.get(Calendar.SECOND));
            today.set(Calendar.MILLISECOND, 0);
            return today.getTimeInMillis();
        } catch (ParseException e) {
            return -1;
        }
    }

    /** A time that does not parse is saved as unset. */
    private static long savedTime(String text) {
        long time = parseTime(text);
        return time == -1 ? Long.MAX_VALUE : time;
    }

    /** The option check boxes of the algo. */
    static class OptionsPanel extends JPanel {

        final JCheckBox randomizeTime = new JCheckBox(Language.get("Randomize_time_20"));
        final JCheckBox randomizeSize = new JCheckBox(Language.get("Randomize_size_55"));
        final JCheckBox waitForFill = new JCheckBox(Language.get("Wait_for_fill"));
        final JCheckBox startOnFill = new JCheckBox(Language.get("Start_on_fill"));
        final JCheckBox catchUp = new JCheckBox(Language.get("Catch_up_in_time"));
        final JCheckBox giveUp = new JCheckBox(Language.get("Give_up_at_end_time"));

        OptionsPanel() {
            super(new GridLayout(0, 2));
            add(randomizeTime);
            add(randomizeSize);
            add(waitForFill);
            add(startOnFill);
            add(catchUp);
            add(giveUp);
        }

        /** A locked order keeps its options. */
        void update(Order order) {
            setEditable(order != null && !Order.isLocked(order));
        }

        void setEditable(boolean editable) {
            randomizeTime.setEnabled(editable);
            randomizeSize.setEnabled(editable);
            waitForFill.setEnabled(editable);
            startOnFill.setEnabled(editable);
            catchUp.setEnabled(editable);
            giveUp.setEnabled(editable);
        }
    }

    /** Checks the working times of the algo. */
    private class Validator extends FieldValidator {

        @Override
        protected void registerComponents() {
            addComponents(startField, endField);
        }

        @Override
        public void onPreValidate() {
            // Starting on a fill only makes sense while the algo waits for fills.
            if (!optionsPanel.waitForFill.isSelected()) {
                optionsPanel.startOnFill.setSelected(false);
            }
        }

        @Override
        protected void onValidate() throws ValidationException {
            long start = parseTime(startField.getText());
            long end = parseTime(endField.getText());
            if (start == -1) {
                addFieldMessage(startField, Language.get("Warn_invalid_time"));
            }
            if (end == -1) {
                addFieldMessage(endField, Language.get("Warn_invalid_time"));
            }
            if (start >= 0 && end >= 0 && start != Long.MAX_VALUE && end != Long.MAX_VALUE && end <= start) {
                String message = Language.get("Warn_end_before_start");
                addError(message);
                addFieldMessage(endField, message);
            }
        }
    }
}
