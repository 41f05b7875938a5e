package feature.formatter;

import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import jclient.ClientContext;

import trader.common.tag.Tag;

/**
 * The kinds of dates the client formats, each with its own format setting. DEFAULT is the root;
 * the others follow their parent's format unless the user gives them a unique one.
 */
public enum DateFormatType implements SettingLookup {
    /** Dates in general. */
    DEFAULT(null, "Date_Format_Default", true, true, true, EnumSet.of(DateFormatOption.INCLUDE_DAY_OF_WEEK), EnumSet.noneOf(DateFormatOption.class)),
    /** The expiry in a contract description, e.g. "ES Dec20'24". */
    CONTRACT_DESCRIPTION(DEFAULT, "Date_Format_Contract_Description", true, true, true, EnumSet.of(DateFormatOption.INCLUDE_HOUR_MINUTE), EnumSet.noneOf(DateFormatOption.class)),
    /** A contract month, which has no day. */
    CONTRACT_MONTH(DEFAULT, "Date_Format_Contract_Month", true, true, true, EnumSet.noneOf(DateFormatOption.class), EnumSet.noneOf(DateFormatOption.class)),
    /** The last trading day of a contract. */
    LAST_TRADING_DAY(DEFAULT, "Date_Format_Last_Trading_Day", true, true, true, EnumSet.of(DateFormatOption.INCLUDE_DAY_OF_WEEK), EnumSet.noneOf(DateFormatOption.class)),
    /** The last trading day as a table column shows it; always numeric so it sorts as text. */
    LAST_TRADING_DAY_COLUMN(LAST_TRADING_DAY, "Date_Format_Last_Trading_Day_Column", false, true, false, EnumSet.noneOf(DateFormatOption.class), EnumSet.noneOf(DateFormatOption.class));

    /** Every type, in the order the settings page lists them. */
    public static final List<DateFormatType> ALL = Collections.unmodifiableList(java.util.Arrays.asList(values()));

    private final DateFormatType parent;
    private final Tag tag;
    private final boolean commonConfig;
    private final boolean yearStyle;
    private final boolean monthStyle;
    private final Set<DateFormatOption> allowed;
    private final Set<DateFormatOption> forced;

    DateFormatType(DateFormatType parent, String tagId, boolean commonConfig, boolean yearStyle, boolean monthStyle,
            Set<DateFormatOption> allowed, Set<DateFormatOption> forced) {
        this.parent = parent;
        this.tag = new Tag(tagId);
        this.commonConfig = commonConfig;
        this.yearStyle = yearStyle;
        this.monthStyle = monthStyle;
        this.allowed = allowed;
        this.forced = forced;
    }

    /** The label of the type. */
    public Tag tag() {
        return tag;
    }

    public boolean isRoot() {
        return parent == null;
    }

    /** The type whose format this one follows; null for the root. */
    public DateFormatType parent() {
        return parent;
    }

    /** True when the type has a panel on the common date formats page. */
    public boolean commonConfig() {
        return commonConfig;
    }

    public boolean allowYearStyle() {
        return yearStyle;
    }

    public boolean allowMonthStyle() {
        return monthStyle;
    }

    /** The options the user may turn on for this type. */
    public Set<DateFormatOption> allowedOpts() {
        return EnumSet.copyOf(allowed.isEmpty() ? EnumSet.noneOf(DateFormatOption.class) : allowed);
    }

    /** The options this type always has. */
    public Set<DateFormatOption> forcedOpts() {
        return forced.isEmpty() ? EnumSet.noneOf(DateFormatOption.class) : EnumSet.copyOf(forced);
    }

    /** A new copy of the format the type has before the user changes it. */
    public DateFormatSetting defaultValue() {
        switch (this) {
            case LAST_TRADING_DAY_COLUMN:
                return new DateFormatSetting(DateOrder.YEAR_MONTH_DAY, YearStyle.FOUR_DIGITS, MonthStyle.NUMBER, forcedOpts());
            case CONTRACT_MONTH:
                return new DateFormatSetting(DateOrder.MONTH_DAY_YEAR, YearStyle.APOSTROPHE_TWO_DIGITS, MonthStyle.SHORT_NAME, forcedOpts());
            default:
                return new DateFormatSetting(DateOrder.MONTH_DAY_YEAR, YearStyle.APOSTROPHE_TWO_DIGITS, MonthStyle.SHORT_NAME, forcedOpts());
        }
    }

    /** The format in force for this type: the user's setting, or the default without a session. */
    @Override
    public DateFormatSetting lookup() {
        ClientContext context = ClientContext.getInstance();
        DateFormats formats = context == null ? null : context.getDateFormats();
        return formats == null ? defaultValue() : formats.getFormat(this);
    }
}
