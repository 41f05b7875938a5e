package trader.order.confirm;

import java.awt.BorderLayout;

import javax.swing.JLabel;

import feature.description.DescriptionSettings;

import jsecdef.SecDefPanel;

import trader.common.tag.Tags;
import trader.order.confirm.muni.ComparableBondsPanel;

/**
 * The compliance details of a bond confirmation: how many quotes were found for the bond and the
 * compliance text the order goes with. The details follow the compliance step; refresh shows
 * them anew.
 */
class ComplianceDetailPanel extends SecDefPanel {
    private static final long serialVersionUID = 1L;

    final BondOrderConfirmDialog dialog;
    private final ComparableBondsPanel step;
    private final boolean compact;
    private final DescriptionSettings settings;
    private final JLabel quotesLabel = new JLabel();
    private final JLabel complianceLabel = new JLabel();

    ComplianceDetailPanel(BondOrderConfirmDialog dialog, ComparableBondsPanel step, boolean compact, DescriptionSettings settings) {
        this.dialog = dialog;
        this.step = step;
        this.compact = compact;
        this.settings = settings;
        setLayout(new BorderLayout());
        add(quotesLabel, BorderLayout.NORTH);
        if (!compact) {
            add(complianceLabel, BorderLayout.CENTER);
        }
        refresh();
    }

    public DescriptionSettings getSettings() {
        return settings;
    }

    @Override
    public void refresh() {
        int quotes = step.getQuoteList().size();
        quotesLabel.setText(Tags.COMPLIANCE_DETAILS.text() + ": " + quotes);
        String compliance = step.getComplianceString();
        complianceLabel.setText(compliance == null ? "" : compliance);
        complianceLabel.setVisible(!compact && compliance != null && !compliance.isEmpty());
        revalidate();
        repaint();
    }
}
