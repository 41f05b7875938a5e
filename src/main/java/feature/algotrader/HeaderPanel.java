package feature.algotrader;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jclient.Contract2;

import ji18n.Language;

/**
 * The top row of the algo tab: the contract the algo trades and a light showing while an order is
 * being sent.
 */
class HeaderPanel extends JPanel {

    private final AlgoContext context;
    private final JLabel contractLabel = new JLabel();
    private final SendingIndicator sendingIndicator = new SendingIndicator();

    HeaderPanel(AlgoContext context) {
        super(new BorderLayout());
        this.context = context;
        setBorder(BorderFactory.createEmptyBorder(3, 5, 3, 5));
        add(contractLabel, BorderLayout.CENTER);
        add(sendingIndicator, BorderLayout.EAST);
        Contract2 shown = context == null ? null : context.getDisplayedContract();
        setContract(shown == null ? Contract2.EMPTY : shown);
    }

    /** Shows the contract's description; a prompt while none is chosen. */
    void setContract(Contract2 contract) {
        contractLabel.setText(Contract2.isEmpty(contract) ? Language.get("Warn_must_select_contract")
                : contract.getDescription());
    }

    SendingIndicator getSendingIndicator() {
        return sendingIndicator;
    }

    void destroy() {
        sendingIndicator.showInactive();
        removeAll();
    }

    AlgoContext getContext() {
        return context;
    }

    /** A small light: green with "Sending" while active, empty otherwise. */
    static class SendingIndicator extends JLabel {

        SendingIndicator() {
            setOpaque(true);
            setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
            showInactive();
        }

        void showActive() {
            setText(Language.get("Sending"));
            setBackground(new Color(0, 160, 0));
            setForeground(Color.WHITE);
        }

        void showInactive() {
            setText(" ");
            setBackground(null);
            setForeground(null);
        }
    }
}
