/*
 * Reuses the C border, radio and default tags of FaMoctOption, but keeps the advisor manual order
 * time setting instead of the cancel time.
 */
package feature.configure.panels.custom.driver_panels;

import belvalio.ReportingDefault;
import belvalio.ReportingSettings;

import feature.configure.panels.custom.driver_panels.ReportingPanel.ReportingConfigType;

import trader.common.tag.Tags;

/** The advisor's manual order time reporting default. */
final class FaMotOption extends FaMoctOption {

    FaMotOption(boolean option, ReportingConfigType type) {
        super(option, type);
    }

    @Override
    protected String getRadioLabel() {
        // Uses the same C label pattern as the parent, filled with the primary name instead of the
        // secondary one.
        return Tags.REPORTING_C_RADIO_LABEL.format(new String[] { Tags.REPORTING_C_PRIMARY_NAME.getText() });
    }

    @Override
    protected ReportingDefault read(ReportingSettings settings) {
        return settings.getFaManualOrderTimeDefault();
    }

    @Override
    protected void write(ReportingSettings settings, ReportingDefault value) {
        settings.setFaManualOrderTimeDefault(value);
    }
}
