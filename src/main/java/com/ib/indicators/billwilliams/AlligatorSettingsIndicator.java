/*
 * Settings panel for the Alligator. configurePlot adds one shift spinner per plotted line, init
 * copies the stored shifts into those spinners, and apply writes the spinner values back through
 * mergeValue. The array slots start empty, so configurePlot must run for an index before init or
 * apply touch its spinner. All three steps use the line number as the shift index, matching
 * AlligatorSettings' arrays.
 */
package com.ib.indicators.billwilliams;

import com.ib.indicators.constructed.ConstructedBasePanel;
import com.ib.support.gui.NumberSpinner;
import com.ib.support.indicator.IndicatorSettingsView;
import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.InputLinePanel;

import java.util.concurrent.atomic.AtomicBoolean;

import ji18n.Language;

public class AlligatorSettingsIndicator extends ConstructedBasePanel<AlligatorSettings> {
    /**
     * Three slots, one per Alligator line; only configurePlot fills them.
     */
    private NumberSpinner<Integer>[] shiftSpinners = new NumberSpinner[3];

    @Override
    protected AlligatorSettings createDefaultSettings() {
        // Built with no chart period, so load gets a null period and null line inputs.
        return new AlligatorSettings(null);
    }

    @Override
    public void init(ChartPeriod period, IndicatorSettingsView handler) {
        super.init(period, handler);

        for (int i = 0; i < shiftSpinners.length; i++) {
            shiftSpinners[i].setValue(getSettings().getShift(i));
            
            if (AlligatorSettings.getActiveKey() != null)
                break;
        }
    }

    @Override
    public void apply(ChartPeriod period, boolean allDependents, AtomicBoolean changed) {
        for (int i = 0; i < shiftSpinners.length; i++) {
            // mergeValue receives the spinner value, the all-dependents flag, the stored shift and
            // the change tracker, and its result replaces the stored shift.
            int shift = mergeValue(shiftSpinners[i].getValue(), allDependents, getSettings().getShift(i), changed);
            getSettings().setShift(i, shift);
            
            if (AlligatorSettings.getActiveKey() != null)
                break;
        }                
    }

    @Override
    protected void configurePlot(IndicatorSettingsView handler, InputLinePanel selector, int i) {
        super.configurePlot(handler, selector, i);

        // The section title reuses the label of output i of a new AlligatorIndicator, so the
        // titles follow that indicator's output order.
        selector.setTitle(new AlligatorIndicator().getOutputs()[i].getLabel().getText());
        selector.setFieldLabel(Language.get("Averaged_Bars"));
        shiftSpinners[i] = selector.getFields().addIntegerSpinner(Language.get("Shift_Period"));
        selector.setDefaultPeriod(AlligatorSettings.periods[i]);
    }
}
