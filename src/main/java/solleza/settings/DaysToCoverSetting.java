/*
 * Defines a tag-backed setting with id 37 and field DaysShort.
 */
package solleza.settings;

import trader.common.tag.Tags;

class DaysToCoverSetting extends TagBackedSetting
{
    private DaysToCoverSetting()
    {
        super(37, "DaysShort", "Days to Cover", Tags.DAYS_TO_COVER_TAG);
    }
}
