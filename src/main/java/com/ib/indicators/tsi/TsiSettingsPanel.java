/*
 * Swing options panel that edits `TsiParameters` through three integer fields and a combo box of
 * moving-average types. `loadSettings` copies parameter values into the widgets, and `readInputs`
 * copies them back, including the selected method id. `initOutputs` only runs `loadSettings` with
 * a null period.
 */
package com.ib.indicators.tsi;

import com.ib.indicators.ma.MovingAvgType;
import com.ib.indicators.ma.gui.MovingAvgChoice;
import com.ib.support.gui.OptionsPanel;
import com.ib.support.gui.ValueField;
import com.ib.support.indicator.IndicatorSettingsView;
import com.ib.support.indicator.ChartPeriod;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JComboBox;
import javax.swing.JLabel;

import ji18n.Language;

/**
 * Options panel for the TSI settings. Users can adjust the first, second, and
 * signal lengths plus the smoothing algorithm for the TSI signal line via the
 * shared {@link MovingAvgType} helpers.
 */
public class TsiSettingsPanel extends OptionsPanel<TsiParameters> {


	/**
	 * `addField` runs during field initialization, before the constructor body. So the three
	 * fields are added ahead of the method label and combo box.
	 */
	private final ValueField<Integer> firstSmoothingField = addField(
	    Language.get("First_Smoothing_Period"));

	private final ValueField<Integer> secondSmoothingField = addField(
	    Language.get("Second_Smoothing_Period"));

	private final ValueField<Integer> signalField = addField(
	    Language.get("Signal_Period"));

	/**
	 * A raw combo box holding `MovingAvgChoice` entries; `getSelectedMethod` casts its selection
	 * back to that type.
	 */
	private final JComboBox methodCombo = new JComboBox();

	public TsiSettingsPanel() {

		add(new JLabel(Language.get("Signal_Method")));
		add(methodCombo);
		// Fills the combo box in the constructor so that `loadSettings` can later select an entry.
		populateMethods();
	}

	@Override
	protected TsiParameters createSettings() {

		return new TsiParameters();
	}

	@Override
	public void initOutputs(IndicatorSettingsView handler) {

		loadSettings(null, handler);
	}

	@Override
	public void loadSettings(ChartPeriod period, IndicatorSettingsView handler) {

		super.loadSettings(period, handler);
		// A new `MovingAvgChoice` is passed in. An uneditable `JComboBox` changes its selection
		// only if an equal item is already in its list.
		setSelectedMethod(MovingAvgType.fromId(getParameters().getSmootherMethodId()));
		firstSmoothingField.setValue(Integer.valueOf(getParameters().getFirstSmoothing()));
		secondSmoothingField.setValue(Integer.valueOf(getParameters().getSecondSmoothing()));
		signalField.setValue(Integer.valueOf(getParameters().getSignalSmoothing()));
	}

	@Override
	public void readInputs(ChartPeriod period, boolean strict, AtomicBoolean modified) {

		// Each field is read with the current parameter value as the fallback, together with the
		// strict flag and the shared modified flag.
		getParameters().setFirstSmoothing(readValue(firstSmoothingField.getValue(), strict,
		                                 Integer.valueOf(getParameters().getFirstSmoothing()), modified).intValue());
		getParameters().setSecondSmoothing(readValue(secondSmoothingField.getValue(), strict,
		                                  Integer.valueOf(getParameters().getSecondSmoothing()), modified).intValue());
		getParameters().setSignalSmoothing(readValue(signalField.getValue(), strict,
		                                  Integer.valueOf(getParameters().getSignalSmoothing()), modified).intValue());
		// The selected entry is cast and dereferenced, so this relies on the combo box having a
		// selection.
		getParameters().setSmootherMethodId(getSelectedMethod().getId());
	}

	/**
	 * Populates the signal algorithm dropdown with all moving average types.
	 */
	private void populateMethods() {

		// Adds one entry per `MovingAvgType.ALL` element, in array order.
		for (int i = 0; i < MovingAvgType.ALL.length; i++)
			addMethod(MovingAvgType.ALL[i]);
	}

	private MovingAvgType getSelectedMethod() {

		return ((MovingAvgChoice) methodCombo.getSelectedItem()).getType();
	}

	private void setSelectedMethod(MovingAvgType type) {

		methodCombo.setSelectedItem(new MovingAvgChoice(type));
	}

	private void addMethod(MovingAvgType type) {

		methodCombo.addItem(new MovingAvgChoice(type));
	}
}
