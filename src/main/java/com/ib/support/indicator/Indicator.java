package com.ib.support.indicator;

import java.util.Collection;

import com.ib.indicators.IndicatorSetting;
import com.ib.support.indicator.view.Plot2;

import belvalio.chart.TwsGraphSettings;

/**
 * Interface for all indicators.
 *
 */
public interface Indicator<TSetting extends IndicatorSetting>
{
    /**
     * Largest finite double value.
     */
    double maxValue = 1.7976931348623157E308;

    String getTitle();

    String getShortName();

    boolean isVisible();

    boolean isSelectable();

    InputDescriptor[] getInputs();

    OutputDescriptor[] getOutputs();

    /**
     * Returns the {@link OutputDescriptor}s of this indicator.
     *
     * @param configure To filter output descriptors
     * @return An array of {@link OutputDescriptor}s
     */
    OutputDescriptor[] getFilteredOutputs(boolean configure);

    String getGroup();

    @Deprecated
    String getLegacyName();

    String getKey();

    /**  option names */
    String[] getOptions();

    /** option labels */
    String[] getOptionLabels();

    String getOptionName(int i);

    /** option value. */
    String getOptionValue(int i);

    Plot2 getOutputView(int index);

    IndicatorDefaults getDefaults();

    String formatValue(String value, ChartPeriod period);

    /**
     * Returns the string formatted values for the indicator.
     *
     * @param label Label to categorize values
     * @param period a {@link ChartPeriod}
     * @return The formatted values
     */
    String[] getValues(String label, ChartPeriod period);

    /**
     * Returns the labels for the indicator.
     * @param label Label to categorize values
     * @param period a {@link ChartPeriod}
     * @return The labels
     */
    String[] getLabels(String label, ChartPeriod period);

    String[] getFieldNames();

    boolean isCustomizable();

    /**
     * Returns the full setting for the indicator.
     *
     * @param period currently edited
     * @return {@link IndicatorSetting} object containing the setting that correspond with the indicator.
     */
    TSetting getSettings(ChartPeriod period);

    boolean isOverlay();

    /**
     * allowed symbol ids, or null when unrestricted
     */
    Collection<Long> getAllowedSymbols();

    int getPriority();

    boolean isLinked();

    boolean isAlwaysShown();

    InputPrice getPriceInput();

    boolean isSupported();

    /** Key of input i, used to store its settings such as colors. */
    default String inputKey(int i)
    {
        return getKey() + ".input" + i;
    }

    default String[] inputKeys()
    {
        String[] keys = new String[getInputs().length];
        for (int i = 0; i < keys.length; i++)
        {
            keys[i] = inputKey(i);
        }
        return keys;
    }

    /** Key of output i: its band name key, or the indicator key and index. */
    default String outputKey(int i)
    {
        OutputDescriptor[] outputs = getOutputs();
        LocalizedName name = i >= 0 && i < outputs.length ? outputs[i].getBandName() : null;
        return name != null && name.getKey() != null && !name.getKey().isEmpty() ? getKey() + "." + name.getKey() : getKey() + ".output" + i;
    }

    default String[] outputKeys()
    {
        String[] keys = new String[getOutputs().length];
        for (int i = 0; i < keys.length; i++)
        {
            keys[i] = outputKey(i);
        }
        return keys;
    }

    /**
     * Hidden for symbols that are not allowed; in restricted mode only
     * shown when always shown.
     */
    default boolean isVisibleFor(TwsGraphSettings settings)
    {
        boolean inactive = SeriesUtils.isInactive();
        // A null allowed-symbols collection means every symbol passes; the check also runs only
        // while the series is active and a symbol is set.
        if (getAllowedSymbols() != null && !inactive && settings.getSymbol() != null)
        {
            if (!getAllowedSymbols().contains(settings.getSymbol().getId()))
            {
                return false;
            }
        }
        boolean restricted = settings.isRestricted();
        // While inactive, visibility is just the restricted flag, and isAlwaysShown is never
        // consulted.
        if (inactive)
        {
            return restricted;
        }
        // Active case: unrestricted settings show every indicator, restricted settings only those
        // that are always shown.
        return !restricted || isAlwaysShown();
    }
}
