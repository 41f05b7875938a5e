package feature.company.fundamentals.types;

import feature.company.fundamentals.ActiveSection;

/**
 * A choice that stands for one kind of report the company has: the active section it is shown in.
 */
public interface SettingItem extends FundamentalItem {

    ActiveSection getReportType();
}
