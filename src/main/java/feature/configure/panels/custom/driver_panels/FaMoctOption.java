/*
 * Supplies ReportingTimeOption with the C tags and the advisor manual order cancel time setting,
 * which it loads through read and stores through write. FaMotOption extends this class and reuses
 * its C border, radio and default tags.
 */
package feature.configure.panels.custom.driver_panels;

import belvalio.ReportingDefault;
import belvalio.ReportingSettings;

import feature.configure.panels.custom.driver_panels.ReportingPanel.ReportingConfigType;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

/** The advisor's manual order cancel time reporting default. */
class FaMoctOption extends ReportingTimeOption {

    FaMoctOption(boolean option, ReportingConfigType type) {
        super(option, type);
    }

    @Override
    protected Tag getBorderTag() {
        return Tags.REPORTING_C_BORDER;
    }

    @Override
    protected Tag getRadioTag() {
        return Tags.REPORTING_C_RADIO;
    }

    @Override
    protected String getRadioLabel() {
        // Fills the C label pattern with the secondary name, while FaMotOption overrides this to
        // use the primary name.
        return Tags.REPORTING_C_RADIO_LABEL.format(new String[] { Tags.REPORTING_C_SECONDARY_NAME.getText() });
    }

    @Override
    protected Tag getDefaultTag() {
        return Tags.REPORTING_C_DEFAULT;
    }

    @Override
    protected ReportingDefault read(ReportingSettings settings) {
        return settings.getFaManualOrderCancelTimeDefault();
    }

    @Override
    protected void write(ReportingSettings settings, ReportingDefault value) {
        settings.setFaManualOrderCancelTimeDefault(value);
    }
}
