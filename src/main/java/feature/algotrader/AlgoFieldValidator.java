/*
 * Checks the algo panel's form in passes: registerComponents hands the panel's side, size,
 * interval and user fields to the base validator, and the value listeners of the two size panels
 * start extra passes. Before each pass the side list is rebuilt; the pass then checks the
 * contract, side, sizes and interval, and setValid passes the outcome on to the panel's buttons.
 */
package feature.algotrader;

import javax.swing.JComponent;

import feature.algotrader.validation.FieldValidator;

import jclient.Contract2;

import ji18n.Language;

import trader.common.ValidationException;

/**
 * Validates the size and timing fields of the algo panel: the total and the slice size must be
 * set and above zero with the slice no larger than the total, and the interval between slices
 * must be 5 seconds to 24 hours. The buttons follow each outcome.
 */
class AlgoFieldValidator extends FieldValidator {

    /**
     * Bounds of the interval in seconds; the upper one is 24 * 3600 = 86400.
     */
    private static final long MIN_INTERVAL_SECONDS = 5;
    private static final long MAX_INTERVAL_SECONDS = 24 * 3600;

    private final AlgoOrderPanel panel;

    AlgoFieldValidator(AlgoOrderPanel panel) {
        this.panel = panel;
    }

    @Override
    protected void registerComponents() {
        addComponents(AlgoOrderPanel.sideComboOf(panel),
                AlgoOrderPanel.totalSharesFieldOf(panel),
                AlgoOrderPanel.orderSizeSpinnerOf(panel),
                AlgoOrderPanel.timeFieldOf(panel),
                AlgoOrderPanel.timeUnitComboOf(panel),
                (JComponent) AlgoOrderPanel.userNameComboOf(panel));
        // The size fields are panels: their value listeners trigger a pass.
        AlgoOrderPanel.totalSharesFieldOf(panel).addValueListener(e -> validate());
        AlgoOrderPanel.orderSizeSpinnerOf(panel).addValueListener(e -> validate());
    }

    @Override
    public void onPreValidate() {
        // The side list follows whether short sales are allowed for the allocation.
        if (AlgoOrderPanel.isAlgoFeatureEnabled(panel)) {
            AlgoOrderPanel.refreshSideItems(panel);
        }
    }

    @Override
    protected void onValidate() throws ValidationException {
        // The checks below read the tab's state, so without a context the pass adds no message.
        if (!AlgoOrderPanel.hasContext(panel)) {
            return;
        }
        if (Contract2.isEmpty(AlgoOrderPanel.stateOf(panel).getContract())) {
            addError(Language.get("Warn_must_select_contract"));
        }
        // A side of '0' means none is chosen.
        if (panel.getSelectedSide() == '0') {
            markInvalid(AlgoOrderPanel.sideComboOf(panel));
        }
        int total = AlgoOrderPanel.totalSharesFieldOf(panel).getIntValue();
        int slice = AlgoOrderPanel.orderSizeSpinnerOf(panel).getIntValue();
        // Integer.MAX_VALUE is read as an empty field: an empty size is only marked invalid, while
        // a set size of zero or less gets a message.
        boolean totalSet = total != Integer.MAX_VALUE;
        boolean sliceSet = slice != Integer.MAX_VALUE;
        if (!totalSet) {
            markInvalid(AlgoOrderPanel.totalSharesFieldOf(panel));
        } else if (total <= 0) {
            addFieldMessage(AlgoOrderPanel.totalSharesFieldOf(panel), Language.get("Warn_cannot_be_zero"));
        }
        if (!sliceSet) {
            markInvalid(AlgoOrderPanel.orderSizeSpinnerOf(panel));
        } else if (slice <= 0) {
            addFieldMessage(AlgoOrderPanel.orderSizeSpinnerOf(panel), Language.get("Warn_cannot_be_zero"));
        }
        // Only compared when both sizes are set; e.g. total 100 and slice 150 puts the message on
        // both fields and in the errors.
        if (totalSet && sliceSet && slice > total) {
            String message = Language.get("Warn_increment_greater_than_total");
            addError(message);
            addFieldMessage(AlgoOrderPanel.orderSizeSpinnerOf(panel), message);
            addFieldMessage(AlgoOrderPanel.totalSharesFieldOf(panel), message);
        }
        int time = AlgoOrderPanel.timeFieldOf(panel).getInt();
        TimeUnit unit = (TimeUnit) AlgoOrderPanel.timeUnitComboOf(panel).getSelectedItem();
        // An empty interval or a missing unit only marks the field.
        if (time == Integer.MAX_VALUE || unit == null) {
            markInvalid(AlgoOrderPanel.timeFieldOf(panel));
        } else if (time * unit.durationInSeconds() < MIN_INTERVAL_SECONDS) {
            String message = Language.get("Warn_intervals_too_low");
            addError(message);
            addFieldMessage(AlgoOrderPanel.timeFieldOf(panel), message);
        } else if (time * unit.durationInSeconds() > MAX_INTERVAL_SECONDS) {
            String message = Language.get("Warn_interval_to_large");
            addError(message);
            addFieldMessage(AlgoOrderPanel.timeFieldOf(panel), message);
            addFieldMessage(AlgoOrderPanel.timeUnitComboOf(panel), message);
        }
    }

    @Override
    protected void setValid(boolean valid) {
        // The base validator keeps the outcome first; the buttons follow only while the panel has
        // a context.
        super.setValid(valid);
        if (AlgoOrderPanel.hasContext(panel)) {
            panel.updateButtonStates(valid);
        }
    }
}
