package com.ib.support.indicator;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import com.ib.indicators.IndicatorSetting;

import jclient.Contract2;

/**
 * The stored settings of one indicator on a chart: its named parameter values, the input
 * periods it is built on, its price source and contract. Values are kept as text, so they save
 * and restore as they are.
 */
public class ChartPeriod
{
    /** Builds the settings object of an indicator from a period. */
    @FunctionalInterface
    public interface Factory
    {
        com.ib.indicators.Indicator createIndicator(ChartPeriod period);
    }

    /** The kind of indicator a period belongs to. */
    public static class IndicatorType
    {
        private final Indicator<?> definition;

        public IndicatorType(Indicator<?> definition)
        {
            this.definition = definition;
        }

        public Indicator<?> getDefinition()
        {
            return definition;
        }

        public String getKey()
        {
            return definition == null ? null : definition.getKey();
        }

        /** Asks the indicator for its settings; indicators without built-in ones give NULL_INDICATOR. */
        public Factory getFactory()
        {
            return period -> {
                IndicatorSetting setting = definition == null ? null : definition.getSettings(period);
                return setting instanceof com.ib.indicators.Indicator
                        ? (com.ib.indicators.Indicator) setting
                        : com.ib.indicators.Indicator.NULL_INDICATOR;
            };
        }
    }

    private final String key;
    private final Map<String, String> values = new LinkedHashMap<>();
    private final Map<Integer, ChartPeriod> linked = new TreeMap<>();
    private Indicator<?> indicator;
    private ChartPeriod[] inputs = new ChartPeriod[0];
    private InputPrice source = InputPrice.SOURCE_CLOSE;
    private Contract2 contract;
    private ChartPeriod owner;

    public ChartPeriod(String key)
    {
        this.key = key;
    }

    public ChartPeriod(Indicator<?> indicator)
    {
        this(indicator.getKey());
        this.indicator = indicator;
    }

    /** Key of the indicator these settings belong to. */
    public String indicatorKey()
    {
        return key;
    }

    public Indicator<?> getDescriptor()
    {
        return indicator;
    }

    public void setDescriptor(Indicator<?> indicator)
    {
        this.indicator = indicator;
    }

    public IndicatorType getIndicatorType()
    {
        return new IndicatorType(indicator);
    }

    public boolean hasSetting(String name)
    {
        return values.containsKey(name);
    }

    public boolean containsKey(String name)
    {
        return hasSetting(name);
    }

    /** The stored text, or null when the setting is missing. */
    public String getString(String name)
    {
        return values.get(name);
    }

    /** The stored number; a missing or unreadable setting reads as 0. */
    public int getInt(String name)
    {
        String value = values.get(name);
        if (value == null)
        {
            return 0;
        }
        try
        {
            return Integer.parseInt(value.trim());
        }
        catch (NumberFormatException e)
        {
            return (int) getDouble(name);
        }
    }

    public double getDouble(String name)
    {
        String value = values.get(name);
        if (value == null)
        {
            return 0;
        }
        try
        {
            return Double.parseDouble(value.trim());
        }
        catch (NumberFormatException e)
        {
            return 0;
        }
    }

    public boolean getBoolean(String name)
    {
        return Boolean.parseBoolean(values.get(name));
    }

    public void putString(String name, String value)
    {
        if (value == null)
        {
            values.remove(name);
        }
        else
        {
            values.put(name, value);
        }
    }

    public void putInt(String name, int value)
    {
        values.put(name, Integer.toString(value));
    }

    public void putDouble(String name, double value)
    {
        values.put(name, Double.toString(value));
    }

    public void putBoolean(String name, boolean value)
    {
        values.put(name, Boolean.toString(value));
    }

    public void put(String name, int value)
    {
        putInt(name, value);
    }

    public void put(String name, double value)
    {
        putDouble(name, value);
    }

    public void put(String name, boolean value)
    {
        putBoolean(name, value);
    }

    public void setInt(String name, int value)
    {
        putInt(name, value);
    }

    public void setString(String name, String value)
    {
        putString(name, value);
    }

    public void remove(String name)
    {
        values.remove(name);
    }

    /** All stored settings by name, in the order they were first set. */
    public Map<String, String> getSettings()
    {
        return Collections.unmodifiableMap(values);
    }

    /** The periods of the indicators this one is computed from. */
    public ChartPeriod[] getInputs()
    {
        return inputs;
    }

    public ChartPeriod[] getChildren()
    {
        return getInputs();
    }

    public void setInputs(ChartPeriod... inputs)
    {
        this.inputs = inputs == null ? new ChartPeriod[0] : inputs.clone();
        for (ChartPeriod input : this.inputs)
        {
            if (input != null)
            {
                input.setOwner(this);
            }
        }
    }

    /** Links another period at index; it is drawn with this one. */
    public void setLinked(int index, ChartPeriod period)
    {
        if (period == null)
        {
            linked.remove(index);
        }
        else
        {
            linked.put(index, period);
        }
    }

    public ChartPeriod getLinked(int index)
    {
        return linked.get(index);
    }

    public ChartPeriod getOwner()
    {
        return owner;
    }

    public void setOwner(ChartPeriod owner)
    {
        this.owner = owner;
    }

    public InputPrice getSource()
    {
        return source;
    }

    public void setSource(InputPrice source)
    {
        this.source = source == null ? InputPrice.SOURCE_CLOSE : source;
    }

    /** The contract the indicator is computed on; an owner's contract when none is set here. */
    public Contract2 getContract()
    {
        return contract != null || owner == null ? contract : owner.getContract();
    }

    public void setContract(Contract2 contract)
    {
        this.contract = contract;
    }

    /** A copy with the same values and inputs, and no owner. */
    public ChartPeriod copy()
    {
        ChartPeriod copy = new ChartPeriod(key);
        copy.indicator = indicator;
        copy.values.putAll(values);
        copy.linked.putAll(linked);
        copy.source = source;
        copy.contract = contract;
        ChartPeriod[] copiedInputs = new ChartPeriod[inputs.length];
        for (int i = 0; i < inputs.length; i++)
        {
            copiedInputs[i] = inputs[i] == null ? null : inputs[i].copy();
        }
        copy.setInputs(copiedInputs);
        return copy;
    }

    @Override
    public String toString()
    {
        return "ChartPeriod[" + key + " " + values + (inputs.length > 0 ? " inputs=" + java.util.Arrays.toString(inputs) : "") + "]";
    }
}
