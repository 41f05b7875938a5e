package solleza.settings;

import trader.common.tag.Tag;

/**
 * Tag-backed setting that may carry its own default time period; a null period keeps the
 * default of the base class.
 */
abstract class AwayConnectionListener extends TagBackedSetting
{
    private final TimePeriod defaultPeriod;

    AwayConnectionListener(final int constant, final String fieldName, final String labelKey, final Tag tag,
                           final TimePeriod defaultPeriod)
    {
        super(constant, fieldName, labelKey, tag);
        this.defaultPeriod = defaultPeriod;
    }

    @Override
    public TimePeriod getDefaultPeriod()
    {
        return defaultPeriod != null ? defaultPeriod : super.getDefaultPeriod();
    }
}
