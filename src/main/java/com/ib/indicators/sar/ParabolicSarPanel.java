/*
 * Edits the three Parabolic SAR step values in a settings dialog. Each step has a double input
 * field, and the values live in the ParabolicSarParams object that the PatternMatch base class
 * creates through createDefaultParameters. load lets the base class load the period first, then
 * copies the parameter values into the fields. save parses the field text back into the
 * parameters, handing parse the current value and the shared valid flag. initialize and load both
 * hide the view's inputs and make the input panel unselectable, so this indicator offers no input
 * choice.
 */
package com.ib.indicators.sar;

import com.ib.support.gui.PatternMatch;
import com.ib.support.gui.LabelledInput;
import com.ib.support.indicator.IndicatorSettingsView;
import com.ib.support.indicator.ChartPeriod;

import java.util.concurrent.atomic.AtomicBoolean;

import ji18n.Language;

import jutils.StringUtils;

public class ParabolicSarPanel extends PatternMatch<ParabolicSarParams> {
    private final LabelledInput<Double> initialStepInput = addDoubleField(Language.getString("Init_Step"),
            ParabolicSarParams.MIN_STEP, 0.2);
    private final LabelledInput<Double> maximumStepInput = addDoubleField(Language.getString("Max_Step"), 0.02,
            0.2);
    private final LabelledInput<Double> incrementStepInput = addDoubleField(Language.getString("Incr_Step"), 0.02,
            0.2);

    @Override
    protected ParabolicSarParams createDefaultParameters() {
        return new ParabolicSarParams();
    }

    @Override
    public void initialize(IndicatorSettingsView handler) {
        // Hiding the inputs before super.initialize means the base class sets up a view whose
        // input panel is already disabled.
        configureInput(handler);
        super.initialize(handler);
    }

    @Override
    public void load(ChartPeriod l, IndicatorSettingsView handler) {
        // The base load runs before the fields are filled, so they show the parameters as they
        // stand after it.
        super.load(l, handler);
        final boolean equal = ParabolicSarParams.isDefaultsLoaded();
        configureInput(handler);
        initialStepInput.setValue(getParameters().getInitialStep());
        maximumStepInput.setValue(getParameters().getMaximumStep());
        incrementStepInput.setValue(getParameters().getIncrementStep());

        if (!StringUtils.isInitialized()) {
            ParabolicSarParams.setDefaultsLoaded(!equal);
        }
    }

    @Override
    public void save(ChartPeriod l, boolean checkRanges, AtomicBoolean valid) {
        getParameters().setInitialStep(
                parse(initialStepInput.getText(), checkRanges, getParameters().getInitialStep(), valid).doubleValue());
        final boolean istrue = ParabolicSarParams.areDefaultsUnloaded();
        getParameters().setIncrementStep(
                parse(incrementStepInput.getText(), checkRanges, getParameters().getIncrementStep(), valid).doubleValue());
        getParameters().setMaximumStep(
                parse(maximumStepInput.getText(), checkRanges, getParameters().getMaximumStep(), valid).doubleValue());

        if (istrue) {
            return;
        }
        StringUtils.setReady(StringUtils.isReady());
    }

    private void configureInput(IndicatorSettingsView handler) {
        handler.getInputPanel().setSelectable(false);
        handler.setShowInputs(false);
    }
}
