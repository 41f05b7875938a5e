package feature.formatter;

/**
 * Date formats derived from a date type's setting rather than set by the user directly.
 */
public enum DerivedDateFormat implements SettingLookup {
    /** The last trading day written out in full: four-digit year and full month name. */
    LAST_TRADING_DAY_FULL(DateFormatType.LAST_TRADING_DAY);

    private final DateFormatType base;

    DerivedDateFormat(DateFormatType base) {
        this.base = base;
    }

    public DateFormatType getBase() {
        return base;
    }

    /** The base type's current setting, changed as this format requires. */
    @Override
    public DateFormatSetting lookup() {
        DateFormatSetting setting = base.lookup().copy();
        switch (this) {
            case LAST_TRADING_DAY_FULL:
            default:
                setting.setYearStyle(YearStyle.FOUR_DIGITS);
                if (setting.getMonthStyle() == MonthStyle.SHORT_NAME) {
                    setting.setMonthStyle(MonthStyle.FULL_NAME);
                }
                return setting;
        }
    }
}
