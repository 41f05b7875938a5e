/*
 * Configuration data built from a UnifiedCalendarConfig, passing false as the base class's second
 * argument.
 */
package feature.calendars.unified;

import trader.configuration.data.ConfigurationData;

public class UnifiedCalendarSettings extends ConfigurationData {

    UnifiedCalendarSettings(UnifiedCalendarConfig config) {
        super(config, false);
    }

}
