/*
 * Supplies ReportingTimeOption with the A tags and the manual order time default, loaded through
 * read and stored through write.
 */
package feature.configure.panels.custom.driver_panels;

import belvalio.ReportingDefault;
import belvalio.ReportingSettings;

import feature.configure.panels.custom.driver_panels.ReportingPanel.ReportingConfigType;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

/** The manual order time reporting default. */
final class MotOption extends ReportingTimeOption {

    MotOption(boolean option, ReportingConfigType type) {
        super(option, type);
    }

    @Override
    protected Tag getBorderTag() {
        return Tags.REPORTING_A_BORDER;
    }

    @Override
    protected Tag getRadioTag() {
        return Tags.REPORTING_A_RADIO;
    }

    @Override
    protected String getRadioLabel() {
        // Unlike the B and C choices, the A radio label is used as it stands, with no name filled
        // into a pattern.
        return Tags.REPORTING_A_RADIO_LABEL.getText();
    }

    @Override
    protected Tag getDefaultTag() {
        return Tags.REPORTING_A_DEFAULT;
    }

    @Override
    protected ReportingDefault read(ReportingSettings settings) {
        return settings.getManualOrderTimeDefault();
    }

    @Override
    protected void write(ReportingSettings settings, ReportingDefault value) {
        // Called from applySelection with DEFAULT_TO_NOW or DO_NOT_DEFAULT, depending on which
        // button is selected.
        settings.setManualOrderTimeDefault(value);
    }
}
