/*
 * Reporting option panel for the default reporting choice. Its two radios map to DEFAULT_TO_NOW
 * and DO_NOT_DEFAULT in the settings returned by ReportingConfigPanel.loadReportingSettings. The
 * tag overrides supply the border, radio and label text to the superclass. createRadioPanel stacks
 * the radios and, for advisors, adds a warning label between them.
 */
package feature.configure.panels.custom.driver_panels;

import feature.configure.ConfigException;
import feature.font.FontType;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import ji18n.Language;

import belvalio.ReportingDefault;

import trader.common.ComponentUtils;
import trader.common.tag.Tag;
import trader.common.tag.Tags;

final class ReportingDefaultPanel extends ReportingOptionPanel {

    /**
     * Passes the flag and required config type to the superclass unchanged.
     */
    ReportingDefaultPanel(boolean flagA, ReportingPanel.ReportingConfigType requiredType) { super(flagA, requiredType); }

    @Override
    protected Tag getBorderTag() { return Tags.REPORTING_DEFAULT_BORDER; }

    @Override
    protected Tag getRadioTag() { return Tags.REPORTING_DEFAULT_RADIO; }

    @Override
    protected String getRadioLabel() { return Tags.REPORTING_DEFAULT_RADIO_LABEL.plainText(); }

    @Override
    protected Tag getDefaultTag() { return Tags.REPORTING_DEFAULT_CHOICE; }

    @Override
    protected void storeValues(boolean flagA) throws ConfigException {
        boolean flagB = ApiConfigPanel.isDemoMode();
        boolean selected = firstRadio.isSelected();
        if (!flagB) {
            if (selected) {
                ReportingConfigPanel.loadReportingSettings().setReportingDefault(ReportingDefault.DEFAULT_TO_NOW);
                return;
            }
            selected = secondRadio.isSelected();
        }
        if (selected) {
            ReportingConfigPanel.loadReportingSettings().setReportingDefault(ReportingDefault.DO_NOT_DEFAULT);
            if (!flagB) return;
        }
        throw new ConfigException(this.getApplication(), this, "No default reporting option selected");
    }

    @Override
    protected JPanel createRadioPanel() {
        boolean isNotDemo = ApiConfigPanel.isNotDemoMode();
        JPanel panel = ComponentUtils.createPanel(3);
        panel.add(firstRadio);
        if (isNotDemo) {
            if (getClientContext().isAdvisor()) {
                JLabel label = new JLabel();
                // The warning key depends on whether the feature set has models.
                String key = getClientContext().featureSet().hasModels() ? "Solicited_Default_Warning_Fa_Model" : "Solicited_Default_Warning_Fa";
                label.setText(Language.translate(key));
                // The insets scale with the global font size; for example, size 12 gives a left
                // inset of 14 and a bottom inset of 6.
                int margin = FontType.GLOBAL.font().getSize();
                label.setBorder(BorderFactory.createEmptyBorder(0, margin + 2, margin / 2, 0));
                panel.add(label);
            }
            panel.add(secondRadio);
        }
        return panel;
    }

    @Override
    protected void loadValues() {
        boolean isNotDemo = ApiConfigPanel.isNotDemoMode();
        ReportingDefault current = ReportingConfigPanel.loadReportingSettings().getReportingDefault();
        ReportingDefault expected = ReportingDefault.DEFAULT_TO_NOW;
        if (isNotDemo) {
            if (current == expected) {
                firstRadio.setSelected(true);
                return;
            }
            expected = ReportingDefault.DO_NOT_DEFAULT;
        }
        if (current == expected) {
            secondRadio.setSelected(true);
        }
    }
}
