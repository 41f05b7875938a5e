/*
 * Builds the editor for the three Mass Index periods: the constructor creates one integer field
 * per property and keys them by property in an EnumMap. initializeForPeriod fills the fields from
 * the settings after the superclass call, and applyValues writes resolved field values back,
 * stopping at the first cancellation. A static array reached through getCache and setCache is
 * shared with MassIndexIndicator.buildLabel. When that array is non-null, the fill loop stops
 * after its first field and applyValues stops before writing anything.
 */
package com.ib.indicators.massindex.gui;

import com.ib.indicators.massindex.MassIndexSettings;
import com.ib.indicators.massindex.MassIndexSettings.Property;
import com.ib.support.gui.PatternMatch;
import com.ib.support.gui.LabelledInput;
import com.ib.support.indicator.IndicatorSettingsView;
import com.ib.support.indicator.ChartPeriod;

import java.util.EnumMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import jutils.StringUtils;

/**
 * GUI controls for the Mass Index indicator.
 */
public class MassIndexParametersEditor extends PatternMatch<MassIndexSettings>
{
	/**
	 * EnumMap iterates in the declaration order of Property, not in the order addProperty was
	 * called, so that order decides which field is filled or applied first.
	 */
	private Map<Property, LabelledInput<Integer>> propertyControls;
	/**
	 * Static, so one array is shared by every editor instance and also read by
	 * MassIndexIndicator.buildLabel.
	 */
	private static StringUtils[] cache;

	static {
		if (getCache() != null) {
			setCache(new StringUtils[4]);
		}
	}
	
	public MassIndexParametersEditor()
	{
		// The map must exist before the addProperty calls below, which put each new field into it.
		propertyControls = new EnumMap<>(Property.class);
		addProperty(Property.FIRST_MA_PERIOD);
		addProperty(Property.SECOND_MA_PERIOD);
		addProperty(Property.SUM_PERIOD);
		if (!StringUtils.getState()) {
			setCache(new StringUtils[2]);
		}
	}
	
	
	@Override
	protected MassIndexSettings createDefaultSettings()
	{
		return new MassIndexSettings();
	}
	
	@Override
	public void initialize(IndicatorSettingsView tasks)
	{
		// Plain initialization is the period-specific path with a null period.
		initializeForPeriod(null, tasks);
	}
	
	@Override
	public void initializeForPeriod(final ChartPeriod period, final IndicatorSettingsView tasks)
	{
		// The superclass call comes first, so the fields below are filled from the settings as
		// they stand after it.
		super.initializeForPeriod(period, tasks);
		StringUtils[] cache = getCache();
		tasks.getControl().setEnabled(false);
		
		for (Map.Entry<MassIndexSettings.Property, LabelledInput<Integer>> entry : propertyControls.entrySet())
		{
			// Each field shows the stored value for its property, boxed to Integer for the input.
			entry.getValue().setValue(Integer.valueOf(getSettings().getValue(entry.getKey())));
			if (cache != null)
			{
				break;
			}
		}
	}
	
	@Override
	public void applyValues(final ChartPeriod period, boolean valueIsProvided, AtomicBoolean cancelled)
	{
		StringUtils[] cache = getCache();
		for (Iterator<Map.Entry<Property, LabelledInput<Integer>>> iter = propertyControls.entrySet().iterator(); iter.hasNext(); )
		{
			Map.Entry<Property, LabelledInput<Integer>> entry = iter.next();
			// resolveValue gets the field's value, the valueIsProvided flag, the currently stored
			// value as fallback, and the cancel flag; its result is stored only if the flag is
			// still false afterwards.
			Integer userPeriod = resolveValue(entry.getValue().getValue(), valueIsProvided, Integer.valueOf(getSettings().getValue(entry.getKey())), cancelled);
			if (cache != null)
			{
				break;
			}
			if (!cancelled.get())
			{
				getSettings().setValue(entry.getKey(), userPeriod);
			}
			else
			{
				// On cancellation the loop stops at once: properties earlier in EnumMap order keep
				// their new values and later ones keep their old values.
				break;
			}
		}
	}
	

	/**
	 * Creates an input field for the specified property and registers it.
	 * @param property specified property.
	 */
	private void addProperty(Property property)
	{
		// create field for the property
		LabelledInput<Integer> labelledInput = createIntegerField(property.languageString());
		// add key and value in map
		propertyControls.put(property, labelledInput);
	}

	public static void setCache(StringUtils[] cache) {
		MassIndexParametersEditor.cache = cache;
	}

	public static StringUtils[] getCache() {
		return cache;
	}
}
