package feature.configure.panels.custom.driver_panels;

import belvalio.ReportingDefault;
import belvalio.ReportingSettings;

import feature.configure.ConfigurationException;
import feature.configure.panels.custom.driver_panels.ReportingPanel.ReportingConfigType;

import javax.swing.JRadioButton;

/**
 * A reporting choice kept in the reporting settings: the button showing the default tag stores
 * DEFAULT_TO_NOW, the other DO_NOT_DEFAULT. Subclasses say which setting they keep.
 */
abstract class ReportingTimeOption extends ReportingOptionPanel {

    ReportingTimeOption(boolean option, ReportingConfigType type) {
        super(option, type);
    }

    /** The stored default of this choice, or null while never set. */
    protected abstract ReportingDefault read(ReportingSettings settings);

    protected abstract void write(ReportingSettings settings, ReportingDefault value);

    /** The button that stands for DEFAULT_TO_NOW; its order depends on the type. */
    private JRadioButton nowButton() {
        return firstRadio.getText().equals(getDefaultTag().getLabel()) ? firstRadio : secondRadio;
    }

    private JRadioButton otherButton() {
        return nowButton() == firstRadio ? secondRadio : firstRadio;
    }

    @Override
    protected void applySelection(boolean strict) throws ConfigurationException {
        ReportingSettings settings = ReportingConfigPanel.loadReportingSettings();
        if (nowButton().isSelected()) {
            write(settings, ReportingDefault.DEFAULT_TO_NOW);
        } else if (otherButton().isSelected()) {
            write(settings, ReportingDefault.DO_NOT_DEFAULT);
        } else {
            throw new ConfigurationException(getConfigPage(), this, "No default reporting option selected");
        }
    }

    @Override
    protected void loadSelection() {
        ReportingDefault stored = read(ReportingConfigPanel.loadReportingSettings());
        if (stored == ReportingDefault.DEFAULT_TO_NOW) {
            nowButton().setSelected(true);
        } else if (stored == ReportingDefault.DO_NOT_DEFAULT) {
            otherButton().setSelected(true);
        }
    }
}
