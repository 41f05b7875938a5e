package com.ib.indicators;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.Indicator;
import com.ib.support.indicator.IndicatorDefaults;
import com.ib.support.indicator.InputDescriptor;
import com.ib.support.indicator.InputPrice;
import com.ib.support.indicator.LocalizedName;
import com.ib.support.indicator.OutputDescriptor;
import com.ib.support.indicator.PriceRange;
import com.ib.support.indicator.view.Axis2;
import com.ib.support.indicator.view.Plot2;

/**
 * Base of the built-in indicator definitions whose outputs share one plot: names, inputs, outputs,
 * the plot they are drawn on, their settings and the labels of their lines.
 * <p>
 * Subclasses name their hooks differently; the names of a group forward to each other, so a
 * subclass overrides the one name it uses:
 * <ul>
 * <li>name: getName, getFullName, getLocalizedName, getDisplayName; key: getKey, getId,
 * getInternalName;</li>
 * <li>algorithm: getClassName, getCalculatorClassName, getAlgorithmClassName,
 * getImplementationClassName;</li>
 * <li>own pane: isSeparatePane, isSeparatePanel, isOscillator, usesSeparatePane, isStandalone;</li>
 * <li>inputs and outputs: getInputs, getInputDescriptors; getOutputs, getOutputDescriptors;</li>
 * <li>plot: getPlot, getPriceView, createViewSettings, createPlot();</li>
 * <li>editor: getDefaults, createDefaults, createEditor, createSettingsPanel;</li>
 * <li>settings: getSettings, createSettings, createCalculation, createParameters, createParams,
 * readSettings, createContext;</li>
 * <li>title: getTitle(String, ChartPeriod), getDescription, buildTitle, buildLabel, getLabel,
 * buildPrefix, buildName, formatName;</li>
 * <li>line label: describeOutput, getSharedTitle, buildSeriesLabel, getLabel, formatValue,
 * buildOutputTitle, buildLineLabel, buildLabel, formatLabel.</li>
 * </ul>
 *
 * @param <T> the settings of the indicator
 */
public abstract class SharedPlottingIndicator<T extends IndicatorSetting> implements Indicator<T>
{
    private static final String INDICATOR_SUFFIX = "Indicator";

    // name and key

    @Override
    public String getTitle()
    {
        return getName();
    }

    public String getName()
    {
        return getFullName();
    }

    public String getFullName()
    {
        return getLocalizedName();
    }

    public String getLocalizedName()
    {
        return getDisplayName();
    }

    /** Without a name of its own the indicator is shown under its translated key. */
    public String getDisplayName()
    {
        return ji18n.Language.get(getKey());
    }

    @Override
    public String getShortName()
    {
        return getAbbreviation();
    }

    /** Without an abbreviation of its own the indicator is abbreviated to its key. */
    public String getAbbreviation()
    {
        return getKey();
    }

    @Override
    public String getKey()
    {
        return getId();
    }

    public String getId()
    {
        return getInternalName();
    }

    /** The class name without its Indicator suffix, upper case; TRIXIndicator gives TRIX. */
    public String getInternalName()
    {
        String name = getClass().getSimpleName();
        if (name.endsWith(INDICATOR_SUFFIX) && name.length() > INDICATOR_SUFFIX.length())
        {
            name = name.substring(0, name.length() - INDICATOR_SUFFIX.length());
        }
        return name.toUpperCase();
    }

    /** The untranslated name; by default the key. */
    public String getEnglishName()
    {
        return getKey();
    }

    /** The description of the indicator: its title. */
    public String getDescription()
    {
        return getTitle();
    }

    @Override
    @Deprecated
    public String getLegacyName()
    {
        return getTitle();
    }

    /** Overlays are grouped apart from the indicators drawn in a pane of their own. */
    @Override
    public String getGroup()
    {
        return isOverlay() ? "Overlays" : "Indicators";
    }

    // algorithm

    /** Name of the class that computes the outputs. */
    public String getClassName()
    {
        return getCalculatorClassName();
    }

    public String getCalculatorClassName()
    {
        return getAlgorithmClassName();
    }

    public String getAlgorithmClassName()
    {
        return getImplementationClassName();
    }

    /** Without a separate algorithm class the definition's own class is named. */
    public String getImplementationClassName()
    {
        return getClass().getName();
    }

    // pane

    /** True when the indicator is drawn in a pane of its own rather than over the prices. */
    public boolean isSeparatePane()
    {
        return isSeparatePanel();
    }

    public boolean isSeparatePanel()
    {
        return isOscillator();
    }

    public boolean isOscillator()
    {
        return usesSeparatePane();
    }

    public boolean usesSeparatePane()
    {
        return isStandalone();
    }

    /** Indicators get a pane of their own unless they say otherwise. */
    public boolean isStandalone()
    {
        return true;
    }

    @Override
    public boolean isOverlay()
    {
        return !isSeparatePane();
    }

    /** True for indicators computed from the volume. */
    public boolean isVolumeIndicator()
    {
        return isVolumeBased();
    }

    public boolean isVolumeBased()
    {
        return requiresVolume();
    }

    /** Indicators read the prices unless they say they need the volume. */
    public boolean requiresVolume()
    {
        return false;
    }

    // inputs and outputs

    @Override
    public InputDescriptor[] getInputs()
    {
        return getInputDescriptors();
    }

    /** Without other inputs the indicator reads the contract's prices. */
    public InputDescriptor[] getInputDescriptors()
    {
        return new InputDescriptor[] { InputDescriptor.CONTRACT };
    }

    /** True when the indicator reads another indicator's series rather than the contract. */
    public boolean isSeriesInput()
    {
        for (InputDescriptor input : getInputs())
        {
            if (input.isIndicator())
            {
                return true;
            }
        }
        return false;
    }

    /** Key of input i, under which its settings are stored. */
    public String getInputKey(int i)
    {
        return inputKey(i);
    }

    /** Label of input i shown in the editor. */
    public String getInputLabel(int i)
    {
        InputDescriptor[] inputs = getInputs();
        return i >= 0 && i < inputs.length && inputs[i].isIndicator() ? ji18n.Language.get("Indicator")
                : ji18n.Language.get("Price");
    }

    @Override
    public OutputDescriptor[] getOutputs()
    {
        return getOutputDescriptors();
    }

    /**
     * The outputs, built by createOutputs on the first call and kept, so settings made on them
     * (such as the preserved state) hold for later calls.
     */
    protected OutputDescriptor[] getOutputDescriptors()
    {
        OutputDescriptor[] outputs = outputDescriptors;
        if (outputs == null)
        {
            outputs = createOutputs();
            outputDescriptors = outputs;
        }
        return outputs;
    }

    /** The outputs built by createOutputs; null until first asked for. */
    private volatile OutputDescriptor[] outputDescriptors;

    /** Without other outputs the indicator draws one line named after it. */
    protected OutputDescriptor[] createOutputs()
    {
        return new OutputDescriptor[] {
            new OutputDescriptor(new LocalizedName(getName(), getShortName())).setRenderOrder(1)
                    .setOutputType(OutputDescriptor.OutputType.LINE) };
    }

    /** Outputs that are shown only once per chart are left out when configuring. */
    @Override
    public OutputDescriptor[] getFilteredOutputs(boolean configure)
    {
        OutputDescriptor[] outputs = getOutputs();
        if (!configure)
        {
            return outputs;
        }
        List<OutputDescriptor> filtered = new ArrayList<>();
        for (OutputDescriptor output : outputs)
        {
            if (!output.onlyOnce())
            {
                filtered.add(output);
            }
        }
        return filtered.toArray(new OutputDescriptor[0]);
    }

    /** Indexes 0 to n - 1 of the outputs. */
    protected int[] getOutputIndexes()
    {
        int[] indexes = new int[getOutputs().length];
        for (int i = 0; i < indexes.length; i++)
        {
            indexes[i] = i;
        }
        return indexes;
    }

    /** The translated names of the outputs. */
    public String[] getOutputNames()
    {
        return getLocalizedNames();
    }

    public String[] getLocalizedNames()
    {
        OutputDescriptor[] outputs = getOutputs();
        String[] names = new String[outputs.length];
        for (int i = 0; i < names.length; i++)
        {
            LocalizedName name = outputs[i].getBandName();
            names[i] = name != null && name.getDisplayName() != null ? name.getDisplayName() : getShortName();
        }
        return names;
    }

    /** The untranslated keys of the outputs. */
    public String[] getPlainNames()
    {
        return getOutputKeys();
    }

    public String[] getOutputKeys()
    {
        OutputDescriptor[] outputs = getOutputs();
        String[] names = new String[outputs.length];
        for (int i = 0; i < names.length; i++)
        {
            LocalizedName name = outputs[i].getBandName();
            names[i] = name != null && name.getKey() != null ? name.getKey() : getKey() + i;
        }
        return names;
    }

    @Override
    public String[] getFieldNames()
    {
        String[] names = getPlainNames();
        String[] fields = new String[names.length];
        for (int i = 0; i < names.length; i++)
        {
            fields[i] = getShortName() + " " + names[i];
        }
        return fields;
    }

    // plot

    @Override
    public Plot2 getOutputView(int index)
    {
        Plot2 plot = getPlot();
        if (plot.getOutputIndexes().contains(index))
        {
            return plot;
        }
        return new Plot2(new int[] { index }, plot.getYAxis(), this);
    }

    /** The plot the outputs are drawn on. */
    protected Plot2 getPlot()
    {
        return getPriceView();
    }

    protected Plot2 getPriceView()
    {
        return createViewSettings();
    }

    protected Plot2 createViewSettings()
    {
        return createPlot();
    }

    /** Without a plot of its own the outputs share an axis with an open range. */
    protected Plot2 createPlot()
    {
        return createDefaultPlot();
    }

    public Plot2 createDefaultPlot()
    {
        return createPlot(PriceRange.EMPTY, Double.MAX_VALUE);
    }

    /** A plot of all outputs on an axis named after the indicator. */
    public Plot2 createPlot(PriceRange range, double tick)
    {
        return createPlot(getShortName(), range, tick);
    }

    /** A plot of all outputs on the named axis with the range and tick. */
    public Plot2 createPlot(String axisName, PriceRange range, double tick)
    {
        return new Plot2(getOutputIndexes(), new Axis2(axisName, range, tick), this);
    }

    public Plot2 createPriceView(PriceRange range, double tick)
    {
        return createPlot(range, tick);
    }

    public Plot2 createView(PriceRange range, double tick)
    {
        return createPlot(range, tick);
    }

    public Plot2 buildPlot(PriceRange range, double tick)
    {
        return createPlot(range, tick);
    }

    /** A plot whose axis range always takes in zero when includeZero is set. */
    public Plot2 buildPlot(PriceRange range, double tick, boolean includeZero)
    {
        Plot2 plot = createPlot(range, tick);
        plot.getYAxis().setAutoRangeIncludesZero(includeZero);
        return plot;
    }

    public Plot2 createPlot(PriceRange range, double tick, boolean includeZero)
    {
        return buildPlot(range, tick, includeZero);
    }

    public Plot2 createRangePlot(PriceRange range, double tick)
    {
        return createPlot(range, tick);
    }

    public Plot2 createPlotWithOption(PriceRange range, double tick, boolean includeZero)
    {
        return buildPlot(range, tick, includeZero);
    }

    // editor

    @Override
    public IndicatorDefaults getDefaults()
    {
        return createDefaults();
    }

    public IndicatorDefaults createDefaults()
    {
        return createEditor();
    }

    public IndicatorDefaults createEditor()
    {
        return createSettingsPanel();
    }

    /** Without an editor of its own the settings are edited as stored in their period. */
    public IndicatorDefaults createSettingsPanel()
    {
        return new PeriodEditor();
    }

    /** Edits the settings by reading them from a period and writing them back. */
    private class PeriodEditor implements IndicatorDefaults
    {
        private T settings = getSettings(null);

        @Override
        public void loadDefaults(com.ib.support.indicator.IndicatorSettingsView handler)
        {
            settings = getSettings(null);
        }

        @Override
        public void loadSettings(ChartPeriod period, com.ib.support.indicator.IndicatorSettingsView handler)
        {
            settings = getSettings(period);
        }

        @Override
        public void saveSettings(ChartPeriod period, boolean senderIsDefault,
                java.util.concurrent.atomic.AtomicBoolean invalid)
        {
            if (period != null && settings != null)
            {
                settings.save(period);
            }
        }
    }

    // settings

    @Override
    public T getSettings(ChartPeriod period)
    {
        return createSettings(period);
    }

    public T createSettings(ChartPeriod period)
    {
        return createCalculation(period);
    }

    public T createCalculation(ChartPeriod period)
    {
        return createParameters(period);
    }

    public T createParameters(ChartPeriod period)
    {
        return createParams(period);
    }

    public T createParams(ChartPeriod period)
    {
        return readSettings(period);
    }

    public T readSettings(ChartPeriod period)
    {
        return createContext(period);
    }

    /**
     * Builds the settings type named by the subclass: through its constructor taking a chart
     * period, or its DEFAULT constant for settings without parameters.
     */
    @SuppressWarnings("unchecked")
    public T createContext(ChartPeriod period)
    {
        Class<?> type = settingsType();
        try
        {
            if (!type.isInterface() && !Modifier.isAbstract(type.getModifiers()))
            {
                try
                {
                    Constructor<?> constructor = type.getConstructor(ChartPeriod.class);
                    return (T) constructor.newInstance(period);
                }
                catch (NoSuchMethodException e)
                {
                    // settings without parameters offer only their DEFAULT constant
                }
            }
            Field defaults = type.getField("DEFAULT");
            return (T) defaults.get(null);
        }
        catch (ReflectiveOperationException e)
        {
            throw new IllegalStateException("Cannot build settings " + type.getName() + " of " + getKey(), e);
        }
    }

    /** The class the subclass gives for the settings parameter. */
    private Class<?> settingsType()
    {
        Type type = getClass().getGenericSuperclass();
        Class<?> owner = getClass().getSuperclass();
        Map<TypeVariable<?>, Type> bound = new java.util.HashMap<>();
        while (type != null)
        {
            if (type instanceof ParameterizedType)
            {
                ParameterizedType parameterized = (ParameterizedType) type;
                Type[] arguments = parameterized.getActualTypeArguments();
                TypeVariable<?>[] variables = owner.getTypeParameters();
                for (int i = 0; i < variables.length && i < arguments.length; i++)
                {
                    Type argument = arguments[i];
                    bound.put(variables[i], argument instanceof TypeVariable ? bound.get(argument) : argument);
                }
                if (owner == SharedPlottingIndicator.class)
                {
                    Type argument = bound.get(variables[0]);
                    if (argument instanceof Class)
                    {
                        return (Class<?>) argument;
                    }
                    if (argument instanceof ParameterizedType)
                    {
                        return (Class<?>) ((ParameterizedType) argument).getRawType();
                    }
                    break;
                }
            }
            type = owner.getGenericSuperclass();
            owner = owner.getSuperclass();
        }
        return com.ib.indicators.Indicator.class;
    }

    // options

    /** The names of the settings the indicator stores. */
    @Override
    public String[] getOptions()
    {
        return defaultValues().keySet().toArray(new String[0]);
    }

    @Override
    public String[] getOptionLabels()
    {
        String[] options = getOptions();
        String[] labels = new String[options.length];
        for (int i = 0; i < labels.length; i++)
        {
            labels[i] = ji18n.Language.get(options[i]);
        }
        return labels;
    }

    @Override
    public String getOptionName(int i)
    {
        return getOptions()[i];
    }

    /** The default value of option i. */
    @Override
    public String getOptionValue(int i)
    {
        return defaultValues().get(getOptionName(i));
    }

    /** The settings the indicator stores by default, by name. */
    private Map<String, String> defaultValues()
    {
        ChartPeriod period = new ChartPeriod(this);
        getSettings(null).save(period);
        return period.getSettings();
    }

    // title and labels

    /** The title of the indicator with its settings, followed by label. */
    public String getTitle(String label, ChartPeriod period)
    {
        return getDescription(label, period);
    }

    public String getDescription(String label, ChartPeriod period)
    {
        return buildTitle(label, period);
    }

    public String buildTitle(String label, ChartPeriod period)
    {
        return buildLabel(label, period);
    }

    public String buildLabel(String label, ChartPeriod period)
    {
        return getLabel(label, period);
    }

    public String getLabel(String label, ChartPeriod period)
    {
        return buildPrefix(label, period);
    }

    public String buildPrefix(String label, ChartPeriod period)
    {
        return buildName(label, period);
    }

    public String buildName(String label, ChartPeriod period)
    {
        return formatName(label, period);
    }

    /** The short name, then the label. */
    public String formatName(String label, ChartPeriod period)
    {
        return label == null || label.isEmpty() ? getShortName() : getShortName() + " " + label;
    }

    /** Label of output i: the chosen part of its name and the title of the indicator. */
    protected String describeOutput(int i, String label, ChartPeriod period, ChartLabelPart part)
    {
        return getSharedTitle(i, label, period, part);
    }

    protected String getSharedTitle(int i, String label, ChartPeriod period, ChartLabelPart part)
    {
        return buildSeriesLabel(i, label, period, part);
    }

    protected String buildSeriesLabel(int i, String label, ChartPeriod period, ChartLabelPart part)
    {
        return getLabel(i, label, period, part);
    }

    protected String getLabel(int i, String label, ChartPeriod period, ChartLabelPart part)
    {
        return formatValue(i, label, period, part);
    }

    protected String formatValue(int i, String label, ChartPeriod period, ChartLabelPart part)
    {
        return buildOutputTitle(i, label, period, part);
    }

    protected String buildOutputTitle(int i, String label, ChartPeriod period, ChartLabelPart part)
    {
        return buildLineLabel(i, label, period, part);
    }

    protected String buildLineLabel(int i, String label, ChartPeriod period, ChartLabelPart part)
    {
        return buildLabel(i, label, period, part);
    }

    protected String buildLabel(int i, String label, ChartPeriod period, ChartLabelPart part)
    {
        return formatLabel(i, label, period, part);
    }

    protected String formatLabel(int i, String label, ChartPeriod period, ChartLabelPart part)
    {
        String name = part.getLabel(i, this);
        String title = getTitle(label, period);
        return name.isEmpty() ? title : name + " " + title;
    }

    /** Label of output i with its full name. */
    public String getLabel(int i, String label, ChartPeriod period)
    {
        return describeOutput(i, label, period, ChartLabelPart.FULL_NAME);
    }

    /** Label of output i with its short name. */
    public String formatValue(int i, String value, ChartPeriod period)
    {
        return describeOutput(i, value, period, ChartLabelPart.SHORT_NAME);
    }

    @Override
    public String formatValue(String value, ChartPeriod period)
    {
        return formatValue(0, value, period);
    }

    /** One label per output, each with the full name of the output. */
    @Override
    public String[] getLabels(String label, ChartPeriod period)
    {
        String[] labels = new String[getOutputs().length];
        for (int i = 0; i < labels.length; i++)
        {
            labels[i] = describeOutput(i, label, period, ChartLabelPart.FULL_NAME);
        }
        return labels;
    }

    /** One label per output, each with the short name of the output. */
    @Override
    public String[] getValues(String label, ChartPeriod period)
    {
        String[] values = new String[getOutputs().length];
        for (int i = 0; i < values.length; i++)
        {
            values[i] = formatValue(i, label, period);
        }
        return values;
    }

    // behaviour in the chart

    @Override
    public boolean isVisible()
    {
        return true;
    }

    @Override
    public boolean isSelectable()
    {
        return true;
    }

    @Override
    public boolean isCustomizable()
    {
        return true;
    }

    /** Null: every symbol is allowed. */
    @Override
    public Collection<Long> getAllowedSymbols()
    {
        return null;
    }

    @Override
    public int getPriority()
    {
        return getOrder();
    }

    /** Built-in indicators come after those the user placed first. */
    public int getOrder()
    {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isLinked()
    {
        return false;
    }

    @Override
    public boolean isAlwaysShown()
    {
        return false;
    }

    @Override
    public InputPrice getPriceInput()
    {
        return InputPrice.SOURCE_CLOSE;
    }

    @Override
    public boolean isSupported()
    {
        return isAvailable();
    }

    /** Built-in indicators are available everywhere unless they say otherwise. */
    public boolean isAvailable()
    {
        return true;
    }

    @Override
    public String toString()
    {
        return getClass().getSimpleName() + "[" + getKey() + "]";
    }
}
