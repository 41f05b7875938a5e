/*
 * Defines a tag-backed setting with id 32 and field InsiderPct.
 */
package solleza.settings;

import trader.common.tag.Tags;

class InsiderPercentSetting extends TagBackedSetting
{
    private InsiderPercentSetting()
    {
        super(32, "InsiderPct", "Insider Percent Owned", Tags.INSIDER_PERCENT_TAG);
    }
}
