package solleza.settings;

import java.util.List;

/**
 * Base of the settings whose values are taken per period (a schedule, a rebate rate): an id, and
 * whether periods are counted in business days. Their values are plain numbers, neither cumulative,
 * percents nor averages.
 */
abstract class PeriodSetting extends SettingBase {

    private final int id;
    private final boolean businessDays;

    PeriodSetting(int id, boolean businessDays) {
        this.id = id;
        this.businessDays = businessDays;
    }

    @Override
    public int getId() {
        return id;
    }

    /** Periods are counted in business days rather than calendar days. */
    public boolean isBusinessDays() {
        return businessDays;
    }

    /** The key the setting's chosen period is saved under. */
    public abstract String getSettingKey();

    @Override
    public boolean isCumulative() {
        return false;
    }

    @Override
    public boolean isPercent() {
        return false;
    }

    @Override
    public boolean isAverage() {
        return false;
    }

    @Override
    public boolean isHidden() {
        return !isVisible();
    }

    /** Shown in the setting choosers. */
    public boolean isVisible() {
        return false;
    }

    /** Values are rates. */
    public boolean isRate() {
        return false;
    }

    /** Results can be sorted by the setting's value. */
    public boolean isSortable() {
        return false;
    }

    /** Values are computed over a moving window of periods. */
    public boolean isWindowed() {
        return false;
    }

    /** Values follow the chart's bar period. */
    public boolean isPeriodBased() {
        return false;
    }

    /** Values do not depend on any period. */
    public boolean isPeriodless() {
        return !isPeriodBased();
    }

    /** The bars the setting can be shown with; the primary bars unless the setting limits them. */
    public List<HowToShow> getAllowedPeriods() {
        return Bars.PRIMARY_BARS;
    }

    @Override
    public TimePeriod getDefaultPeriod() {
        return TimePeriods.PERIOD_9;
    }
}
