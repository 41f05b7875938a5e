package calrelor;

import java.awt.GridBagConstraints;

import javax.swing.JLabel;

import twslaunch.jclient.ClearingResult;
import twslaunch.jclient.TransferPosition;

/**
 * {@link ClearingResult} variation to show some allocated connections options fields.
 */
public class ConnectionOptionsPanel extends ClearingResult {
    public ConnectionOptionsPanel(TransferPosition panelState) {
        super(panelState);
    }

    @Override
    protected void addFields(GridBagConstraints constraints) {

            // Invoke super behaviour to ensure fields before additional fields.
            super.addFields(constraints);
            // The cast assumes the owner is a GatewayLoginFrame; any other owner throws
            // ClassCastException here.
            GatewayLoginFrame l = (GatewayLoginFrame) owner;

            // The remaining fields are only shown while the account type toggle is selected
            if (!l.getAccountTypeToggle().getButton().isSelected()) {
                return;
            }
            // Rows are added in call order, so the local port row always comes before the trusted
            // IP row.
            addRow(l.getLocalPortLabel(), l.getLocalPortField(), new JLabel(), constraints);

            addRow(l.getTrustedIpsLabel(), l.getTrustedIpsScroll(), l.buildTrustedIpPanel(), constraints);
    }

    @Override
    protected void addOptionFields(GridBagConstraints constraintsCopy, JLabel blankLabel) {
            GatewayLoginFrame l = (GatewayLoginFrame) owner;
            if (l.showsModeOption()) {
                addOption(blankLabel, createFieldPair(l.getModeField(),
                        owner.getModeLabel()), blankLabel, false, true);
            }
            addOption(blankLabel, l.getVerboseLoggingBox(), blankLabel, false, true);
            // The gateway options are added first, and the inherited option fields follow them.
            super.addOptionFields(constraintsCopy, blankLabel);
    }
}
