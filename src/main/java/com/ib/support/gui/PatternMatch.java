package com.ib.support.gui;

import java.awt.FlowLayout;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JPanel;

import com.ib.indicators.IndicatorSetting;
import com.ib.support.indicator.IndicatorSettingsView;
import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.IndicatorParametersEditor;

/**
 * Base of the parameter editors of the indicator settings dialog: a panel of labelled inputs that
 * edits a copy of the indicator's settings, read from a chart period and written back to it.
 * <p>
 * Subclasses name their hooks differently; the names of a group forward to each other, so a
 * subclass overrides the one name it uses:
 * <ul>
 * <li>default settings: createDefaultSettings, createDefaultParameters, createSettings;</li>
 * <li>start: loadDefaults, initialize, init, initControls, initOutputs;</li>
 * <li>load: loadSettings, load, init, initializeForPeriod, updateControls, loadControls;</li>
 * <li>save: saveSettings, save, applyChanges, applyValues; applyValues first runs apply, which
 * takes the entered values into the settings.</li>
 * </ul>
 *
 * @param <T> the settings edited
 */
public abstract class PatternMatch<T extends IndicatorSetting> extends JPanel implements IndicatorParametersEditor
{
    private T settings;

    protected PatternMatch()
    {
        super(new FlowLayout(FlowLayout.LEFT, 6, 2));
    }

    // default settings

    protected T createDefaultSettings()
    {
        return createDefaultParameters();
    }

    protected T createDefaultParameters()
    {
        return createSettings();
    }

    /**
     * Builds the settings type the subclass names, through its constructor without arguments or
     * the one reading a chart period (given none, so the defaults are read).
     */
    @SuppressWarnings("unchecked")
    protected T createSettings()
    {
        Class<?> type = settingsType();
        try
        {
            try
            {
                return (T) type.getConstructor().newInstance();
            }
            catch (NoSuchMethodException e)
            {
                return (T) type.getConstructor(ChartPeriod.class).newInstance((ChartPeriod) null);
            }
        }
        catch (ReflectiveOperationException e)
        {
            throw new IllegalStateException("Cannot build settings " + type.getName() + " for " + getClass().getName(), e);
        }
    }

    private Class<?> settingsType()
    {
        for (Class<?> c = getClass(); c != null && c != PatternMatch.class; c = c.getSuperclass())
        {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType)
            {
                Type argument = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (argument instanceof Class)
                {
                    return (Class<?>) argument;
                }
                if (argument instanceof ParameterizedType)
                {
                    return (Class<?>) ((ParameterizedType) argument).getRawType();
                }
            }
        }
        throw new IllegalStateException(getClass().getName() + " does not name its settings type");
    }

    // settings edited

    /** The settings being edited; the defaults until settings are loaded. */
    public T getSettings()
    {
        if (settings == null)
        {
            settings = createDefaultSettings();
        }
        return settings;
    }

    public T getParameters()
    {
        return getSettings();
    }

    public T getEditedSettings()
    {
        return getSettings();
    }

    public T getCurrentSettings()
    {
        return getSettings();
    }

    // start

    @Override
    public void loadDefaults(IndicatorSettingsView handler)
    {
        initialize(handler);
    }

    public void initialize(IndicatorSettingsView handler)
    {
        init(handler);
    }

    public void init(IndicatorSettingsView handler)
    {
        initControls(handler);
    }

    public void initControls(IndicatorSettingsView handler)
    {
        initOutputs(handler);
    }

    /** Starts from the default settings. */
    public void initOutputs(IndicatorSettingsView handler)
    {
        settings = createDefaultSettings();
    }

    // load

    @Override
    public void loadSettings(ChartPeriod period, IndicatorSettingsView handler)
    {
        load(period, handler);
    }

    public void load(ChartPeriod period, IndicatorSettingsView handler)
    {
        init(period, handler);
    }

    public void init(ChartPeriod period, IndicatorSettingsView handler)
    {
        initializeForPeriod(period, handler);
    }

    public void initializeForPeriod(ChartPeriod period, IndicatorSettingsView handler)
    {
        updateControls(period, handler);
    }

    public void updateControls(ChartPeriod period, IndicatorSettingsView handler)
    {
        loadControls(period, handler);
    }

    /** Reads the settings stored in period; a null period gives the defaults. */
    public void loadControls(ChartPeriod period, IndicatorSettingsView handler)
    {
        T loaded = createDefaultSettings();
        if (period != null)
        {
            loaded.load(period);
        }
        settings = loaded;
    }

    // save

    @Override
    public void saveSettings(ChartPeriod period, boolean senderIsDefault, AtomicBoolean invalid)
    {
        save(period, senderIsDefault, invalid);
    }

    public void save(ChartPeriod period, boolean senderIsDefault, AtomicBoolean invalid)
    {
        applyChanges(period, senderIsDefault, invalid);
    }

    public void applyChanges(ChartPeriod period, boolean senderIsDefault, AtomicBoolean invalid)
    {
        applyValues(period, senderIsDefault, invalid);
    }

    /**
     * Takes the entered values into the settings, then writes the settings into period unless an
     * input could not be read.
     */
    public void applyValues(ChartPeriod period, boolean senderIsDefault, AtomicBoolean invalid)
    {
        apply(period, senderIsDefault, invalid);
        if (period != null && (invalid == null || !invalid.get()))
        {
            getSettings().save(period);
        }
    }

    /** Takes the entered values into the settings; an editor without inputs takes none. */
    public void apply(ChartPeriod period, boolean senderIsDefault, AtomicBoolean invalid)
    {
    }

    // inputs

    /** Adds a labelled input for a whole number. */
    protected LabelledInput<Integer> addIntegerInput(String label)
    {
        LabelledInput<Integer> input = LabelledInput.integerInput(label);
        add(input);
        return input;
    }

    protected LabelledInput<Integer> addIntegerField(String label)
    {
        return addIntegerInput(label);
    }

    protected LabelledInput<Integer> createIntegerField(String label)
    {
        return addIntegerInput(label);
    }

    /** Adds a labelled input for a number from min to max. */
    protected LabelledInput<Double> addDoubleField(String label, double min, double max)
    {
        LabelledInput<Double> input = LabelledInput.doubleInput(label, min, max);
        add(input);
        return input;
    }

    /** Adds a check box. */
    protected LabelledInput<Boolean> addCheckBox(String label)
    {
        LabelledInput<Boolean> input = LabelledInput.checkBox(label);
        add(input);
        return input;
    }

    /**
     * The value entered, or current when none could be read; the defaults editor then sets invalid,
     * so nothing is stored.
     */
    protected <V> V parseInput(V value, boolean senderIsDefault, V current, AtomicBoolean invalid)
    {
        if (value != null)
        {
            return value;
        }
        if (senderIsDefault && invalid != null)
        {
            invalid.set(true);
        }
        return current;
    }

    protected <V> V resolveValue(V value, boolean senderIsDefault, V current, AtomicBoolean invalid)
    {
        return parseInput(value, senderIsDefault, current, invalid);
    }

    protected <V> V readValue(V value, boolean senderIsDefault, V current, AtomicBoolean invalid)
    {
        return parseInput(value, senderIsDefault, current, invalid);
    }

    protected <V> V mergeValue(V value, boolean senderIsDefault, V current, AtomicBoolean invalid)
    {
        return parseInput(value, senderIsDefault, current, invalid);
    }

    /** Reads text as a number of the kind of current; see {@link #parseInput}. */
    @SuppressWarnings("unchecked")
    protected <N extends Number> N parse(String text, boolean senderIsDefault, N current, AtomicBoolean invalid)
    {
        N value = null;
        try
        {
            if (current instanceof Integer)
            {
                value = (N) Integer.valueOf(text.trim());
            }
            else if (current instanceof Long)
            {
                value = (N) Long.valueOf(text.trim());
            }
            else
            {
                value = (N) Double.valueOf(text.trim());
            }
        }
        catch (RuntimeException e)
        {
            value = null;
        }
        return parseInput(value, senderIsDefault, current, invalid);
    }
}
