package com.ib.support.gui;

import java.util.concurrent.atomic.AtomicBoolean;

import com.ib.indicators.BandOutputs;
import com.ib.support.indicator.IndicatorSettingsView;
import com.ib.support.indicator.ChartPeriod;

import ji18n.Language;

/**
 * Parameter editor of an indicator whose only parameter is the number of bars it is computed
 * over.
 *
 * @param <T> the settings edited
 */
public class EdtTask<T extends BandOutputs> extends PatternMatch<T>
{
    private final int defaultPeriod;
    private final LabelledInput<Integer> periodInput;

    public EdtTask()
    {
        this(BandOutputs.DEFAULT_LENGTH);
    }

    /** An editor whose defaults use defaultPeriod bars. */
    public EdtTask(int defaultPeriod)
    {
        this.defaultPeriod = defaultPeriod;
        this.periodInput = addIntegerInput(Language.get("Period"));
    }

    /** The settings read from no period, with the default number of bars. */
    @Override
    @SuppressWarnings("unchecked")
    protected T createDefaultSettings()
    {
        T settings = getClass() == EdtTask.class ? (T) new BandOutputs(defaultPeriod) : super.createDefaultSettings();
        settings.setPeriod(defaultPeriod);
        return settings;
    }

    @Override
    public void initOutputs(IndicatorSettingsView handler)
    {
        super.initOutputs(handler);
        periodInput.setValue(getSettings().getPeriod());
    }

    @Override
    public void loadControls(ChartPeriod period, IndicatorSettingsView handler)
    {
        super.loadControls(period, handler);
        periodInput.setValue(getSettings().getPeriod());
    }

    /** Takes the number of bars entered; a number below one counts as unreadable. */
    @Override
    public void applyValues(ChartPeriod period, boolean senderIsDefault, AtomicBoolean invalid)
    {
        Integer entered = periodInput.getValue();
        int bars = parseInput(entered != null && entered > 0 ? entered : null, senderIsDefault,
                getSettings().getPeriod(), invalid);
        getSettings().setPeriod(bars);
        super.applyValues(period, senderIsDefault, invalid);
    }
}
