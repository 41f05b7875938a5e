/*
 * Radio panel for the tertiary reporting default, with C-group tags and a label that depends on
 * the config type. loadSelection shows the stored tertiary default in the two radios.
 * applySelection writes the chosen radio back and throws ConfigurationException when neither is
 * chosen. The first radio stands for DO_NOT_DEFAULT and the second for DEFAULT_TO_NOW.
 */
package feature.configure.panels.custom.driver_panels;

import belvalio.ReportingDefault;

import feature.configure.ConfigurationException;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

final class ReportingDefaultPanelC extends ReportingOptionPanel {

    ReportingDefaultPanelC(final boolean isMutable, final ReportingPanel.ReportingConfigType type) {
        super(isMutable, type);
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
    protected Tag getDefaultTag() {
        return Tags.REPORTING_C_DEFAULT;
    }

    @Override
    protected String getRadioLabel() {
        // The shared label pattern gets the secondary or the primary name, depending on the config
        // type this panel was built with.
        if (getConfigType().isSecondary()) {
            return Tags.REPORTING_C_RADIO_LABEL.format(new String[]{
                    Tags.REPORTING_C_SECONDARY_NAME.getText()});
        } else {
            return Tags.REPORTING_C_RADIO_LABEL.format(new String[]{
                    Tags.REPORTING_C_PRIMARY_NAME.getText()});
        }
    }

    @Override
    protected void applySelection(final boolean strict) throws ConfigurationException {
        final boolean demo1 = ApiConfigPanel.isDemoMode();
        // Outside demo mode, the second radio is tested first and stores DEFAULT_TO_NOW. Only if
        // it is not selected does a selected first radio store DO_NOT_DEFAULT. If both report
        // selected, DEFAULT_TO_NOW wins.
        boolean selected = this.secondRadio.isSelected();
        if (!demo1) {
            if (selected) {
                ReportingConfigPanel.loadReportingSettings().setTertiaryDefault(ReportingDefault.DEFAULT_TO_NOW);
                return;
            }
            selected = this.firstRadio.isSelected();
        }
        if (selected) {
            ReportingConfigPanel.loadReportingSettings().setTertiaryDefault(ReportingDefault.DO_NOT_DEFAULT);
            if (!demo1) {
                return;
            }
        }
        // Reached when neither radio is selected, so the page reports an error rather than keeping
        // an unchosen default.
        throw new ConfigurationException(this.getConfigPage(), this, "No default reporting option selected");
    }

    @Override
    protected void loadSelection() {
        final boolean notDemo = ApiConfigPanel.isNotDemoMode();
        final ReportingDefault defaultOption = ReportingConfigPanel.loadReportingSettings().getTertiaryDefault();
        ReportingDefault secondOption = ReportingDefault.DO_NOT_DEFAULT;
        // Outside demo mode, DO_NOT_DEFAULT selects the first radio and DEFAULT_TO_NOW the second.
        // Any other value, null included, leaves both radios untouched.
        if (notDemo) {
            if (defaultOption == ReportingDefault.DO_NOT_DEFAULT) {
                this.firstRadio.setSelected(true);
                return;
            }
            secondOption = ReportingDefault.DEFAULT_TO_NOW;
        }
        if (defaultOption == secondOption) {
            this.secondRadio.setSelected(true);
        }
    }
}
