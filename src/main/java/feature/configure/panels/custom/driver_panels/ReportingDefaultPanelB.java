/*
 * Radio panel for the secondary reporting default, whose label depends on the config type.
 * loadSelection copies the stored secondary default into the two radios. applySelection writes the
 * chosen radio back and throws ConfigurationException when neither is chosen. The mapping is the
 * reverse of ReportingDefaultPanelA: here the first radio stands for DO_NOT_DEFAULT and the second
 * for DEFAULT_TO_NOW.
 */
package feature.configure.panels.custom.driver_panels;

import belvalio.ReportingDefault;

import feature.configure.ConfigurationException;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

final class ReportingDefaultPanelB extends ReportingOptionPanel {

    ReportingDefaultPanelB(final boolean isMutable, final ReportingPanel.ReportingConfigType type) {
        super(isMutable, type);
    }

    @Override
    protected Tag getBorderTag() {
        return Tags.REPORTING_B_BORDER;
    }

    @Override
    protected Tag getRadioTag() {
        return Tags.REPORTING_B_RADIO;
    }

    @Override
    protected Tag getDefaultTag() {
        return Tags.REPORTING_B_DEFAULT;
    }

    @Override
    protected String getRadioLabel() {
        // One label pattern is filled with either the secondary or the primary name, so this class
        // serves both config types.
        if (getConfigType().isSecondary()) {
            return Tags.REPORTING_B_RADIO_LABEL.format(
                    new String[] { Tags.REPORTING_B_SECONDARY_NAME.getText() });
        } else {
            return Tags.REPORTING_B_RADIO_LABEL.format(new String[]{
                    Tags.REPORTING_B_PRIMARY_NAME.getText()});
        }
    }

    @Override
    protected void applySelection(final boolean strict) throws ConfigurationException {
        final boolean demo1 = ApiConfigPanel.isDemoMode();
        boolean selected = this.firstRadio.isSelected();
        // Outside demo mode, a selected first radio stores DO_NOT_DEFAULT. Otherwise a selected
        // second radio stores DEFAULT_TO_NOW, and otherwise the exception below is thrown.
        if (!demo1) {
            if (selected) {
                ReportingConfigPanel.loadReportingSettings().setSecondaryDefault(ReportingDefault.DO_NOT_DEFAULT);
                return;
            }
            selected = this.secondRadio.isSelected();
        }
        if (selected) {
            ReportingConfigPanel.loadReportingSettings().setSecondaryDefault(ReportingDefault.DEFAULT_TO_NOW);
            if (!demo1) {
                return;
            }
        }
        throw new ConfigurationException(this.getConfigPage(), this, "No default reporting option selected");
    }

    @Override
    protected void loadSelection() {
        final boolean demo = ApiConfigPanel.isDemoMode();
        final ReportingDefault defaultOption = ReportingConfigPanel.loadReportingSettings().getSecondaryDefault();
        ReportingDefault secondOption = ReportingDefault.DO_NOT_DEFAULT;
        if (!demo) {
            // Mirrors applySelection: DO_NOT_DEFAULT selects the first radio and DEFAULT_TO_NOW
            // the second. Any other stored value, null included, selects neither.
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
