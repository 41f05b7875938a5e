/*
 * Radio panel for the primary reporting default. It maps the two inherited radios to
 * DEFAULT_TO_NOW and DO_NOT_DEFAULT in the shared reporting settings. loadSelection copies the
 * stored value into the radios, and applySelection writes the chosen radio back. Its border, radio
 * and default tags all come from the A group of Tags.
 */
package feature.configure.panels.custom.driver_panels;

import belvalio.ReportingDefault;

import feature.configure.ConfigurationException;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

final class ReportingDefaultPanelA extends ReportingOptionPanel {

    ReportingDefaultPanelA(final boolean isMutable, final ReportingPanel.ReportingConfigType type) {
        super(isMutable, type);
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
        return Tags.REPORTING_A_RADIO_LABEL.getText();
    }

    @Override
    protected Tag getDefaultTag() {
        return Tags.REPORTING_A_DEFAULT;
    }

    @Override
    protected void applySelection(final boolean strict) throws ConfigurationException {
        final boolean demo1 = ApiConfigPanel.isDemoMode();
        boolean selected = this.firstRadio.isSelected();
        // Outside demo mode, the first radio means DEFAULT_TO_NOW and the second means
        // DO_NOT_DEFAULT. The first radio is tested first, so it wins if both report selected.
        if (!demo1) {
            if (selected) {
                ReportingConfigPanel.loadReportingSettings().setPrimaryDefault(ReportingDefault.DEFAULT_TO_NOW);
                return;
            }
            selected = this.secondRadio.isSelected();
        }
        if (selected) {
            ReportingConfigPanel.loadReportingSettings().setPrimaryDefault(ReportingDefault.DO_NOT_DEFAULT);
            if (!demo1) {
                return;
            }
        }
        // Reached when neither radio is selected, so an empty choice is reported as an error
        // rather than left unstored.
        throw new ConfigurationException(this.getConfigPage(), this, "No default reporting option selected");
    }

    @Override
    protected void loadSelection() {
        final boolean demo = ApiConfigPanel.isDemoMode();
        final ReportingDefault defaultOption = ReportingConfigPanel.loadReportingSettings().getPrimaryDefault();
        ReportingDefault secondOption = ReportingDefault.DEFAULT_TO_NOW;
        if (!demo) {
            // Outside demo mode, a stored value other than the two known defaults, null included,
            // selects neither radio.
            if (defaultOption == ReportingDefault.DEFAULT_TO_NOW) {
                this.firstRadio.setSelected(true);
                return;
            }
            secondOption = ReportingDefault.DO_NOT_DEFAULT;
        }
        if (defaultOption == secondOption) {
            this.secondRadio.setSelected(true);
        }
    }
}
