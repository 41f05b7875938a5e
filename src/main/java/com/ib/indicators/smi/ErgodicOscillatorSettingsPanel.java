/*
 * Edits the TsiParameters used by the Ergodic oscillator: three integer fields for the first,
 * second and signal smoothing periods, and a combo box of MovingAvgChoice items for the signal
 * method. The constructor adds the fields, then a label and the combo, which populateMethods fills
 * from MovingAvgType.ALL. load copies the parameters into the controls after the base class loads.
 * save parses the fields back and stores the selected method's id. initialize reuses load with a
 * null period.
 */
package com.ib.indicators.smi;

import com.ib.indicators.ma.MovingAvgType;
import com.ib.indicators.ma.gui.MovingAvgChoice;
import com.ib.indicators.tsi.TsiParameters;
import com.ib.support.gui.PatternMatch;
import com.ib.support.gui.LabelledInput;
import com.ib.support.indicator.IndicatorSettingsView;
import com.ib.support.indicator.ChartPeriod;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JComboBox;
import javax.swing.JLabel;

import ji18n.Language;

import jutils.StringUtils;

/**
 * A choice panel for the three smoothing intervals, and the method for making the signal line.
 */
public class ErgodicOscillatorSettingsPanel extends PatternMatch<TsiParameters> {
    private final LabelledInput<Integer> firstPeriodInput;
    private final LabelledInput<Integer> secondPeriodInput;
    private final LabelledInput<Integer> signalPeriodInput;

    /**
     * This is a raw JComboBox; getSelectedMethod casts its selection to MovingAvgChoice, so only
     * MovingAvgChoice items may be added.
     */
    private final JComboBox methodCombo = new JComboBox();

    private static StringUtils[] availableMethods;

    static {
        if (getAvailableMethods() != null) {

            setAvailableMethods(new StringUtils[2]);        }
    }

    public ErgodicOscillatorSettingsPanel() {
        firstPeriodInput = addIntegerField(Language.getString("First_Smoothing_Period"));
        secondPeriodInput = addIntegerField(Language.getString("Second_Smoothing_Period"));
        signalPeriodInput = addIntegerField(Language.getString("Signal_Period"));

        // Create a method ID selection combo box
        add(new JLabel(Language.getString("Signal_Method")));

        final StringUtils[] localAvailableMethods = getAvailableMethods();

        // Add in each moving average type
        add(methodCombo);
        populateMethods();
        if (StringUtils.isReady()) {
            setAvailableMethods(new StringUtils[3]);
        }
    }

    @Override
    protected TsiParameters createDefaultParameters() {
        return new TsiParameters();
    }

    @Override
    public void initialize(IndicatorSettingsView actionHandler) {
        super.initialize(actionHandler);
        // Filling the controls through load means initialize and load show the parameters in the
        // same way.
        load(null, actionHandler);
    }

    @Override
    public void load(ChartPeriod l, IndicatorSettingsView actionHandler) {
        super.load(l, actionHandler);

        // JComboBox.setSelectedItem picks only a listed item equal to the new MovingAvgChoice, so
        // this relies on MovingAvgChoice equality; if no item matches, the selection is left
        // unchanged.
        selectMethod(MovingAvgType.fromId(getParameters().getSmootherMethodId()));
        firstPeriodInput.setValue(getParameters().getFirstSmoothing());
        secondPeriodInput.setValue(getParameters().getSecondSmoothing());
        signalPeriodInput.setValue(getParameters().getSignalSmoothing());
    }

    @Override
    public void save(ChartPeriod l, boolean checkRanges, AtomicBoolean valid) {
        final StringUtils[] localAvailableMethods = getAvailableMethods();
        getParameters().setFirstSmoothing(parse(firstPeriodInput.getText(), checkRanges,
                getParameters().getFirstSmoothing(), valid));
        getParameters().setSecondSmoothing(parse(secondPeriodInput.getText(), checkRanges,
                getParameters().getSecondSmoothing(), valid));
        getParameters().setSignalSmoothing(parse(signalPeriodInput.getText(), checkRanges,
                getParameters().getSignalSmoothing(), valid));
        // getSelectedItem returns null only when the combo box is empty, and getSelectedMethod
        // would then fail on the null.
        getParameters().setSmootherMethodId(getSelectedMethod().getId());
        if (localAvailableMethods == null) {
            return;
        }
        StringUtils.setReady(StringUtils.isReady());
    }

    private void populateMethods() {
        final StringUtils[] localAvailableMethods = getAvailableMethods();
        int i = 0;

        // Adds each MovingAvgType.ALL entry in order while availableMethods is null; a non-null
        // array stops the loop after the first entry.
        while (i < MovingAvgType.ALL.length) {
            addMethod(MovingAvgType.ALL[i]);
            i++;

            if (localAvailableMethods != null) {

                break;
            }
        }
    }

    private MovingAvgType getSelectedMethod() {
        return ((MovingAvgChoice) methodCombo.getSelectedItem()).getType();
    }

    private void selectMethod(MovingAvgType type) {
        methodCombo.setSelectedItem(new MovingAvgChoice(type));
    }

    private void addMethod(MovingAvgType type) {
        methodCombo.addItem(new MovingAvgChoice(type));
    }

    /**
     * Static, so one array is shared by every panel and read by populateMethods and save.
     */
    public static void setAvailableMethods(StringUtils[] availableMethods) {
        ErgodicOscillatorSettingsPanel.availableMethods = availableMethods;
    }

    public static StringUtils[] getAvailableMethods() {
        return availableMethods;
    }
}
