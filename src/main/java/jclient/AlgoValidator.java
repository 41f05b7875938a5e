package jclient;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import jalrotor.models.Callback;

import norrivio.algo.AlgoAttribute;

import syvivio.IbTypes;

/**
 * Checks an algo parameter change before it is written to an order: resolve finds the order
 * types the contract offers, confirm lets it through when the contract takes algos and asks the
 * user otherwise.
 */
public class AlgoValidator {

    /** Hands the order types of the contract to the callback. */
    public void resolve(Contract2 contract, Callback<IbTypes> callback) {
        callback.execute(contract == null ? IbTypes.EMPTY : contract.getIbTypes());
    }

    /** Confirms the attribute's new value for the order; the callback gets the answer. */
    public void confirm(AlgoAttribute attribute, Order order, IbTypes types, Callback<Boolean> callback) {
        if (types == null || types.hasType("ALGO")) {
            callback.execute(Boolean.TRUE);
            return;
        }
        Runnable ask = () -> {
            String name = attribute.getDisplayName() != null ? attribute.getDisplayName() : attribute.getKey();
            int answer = JOptionPane.showConfirmDialog(null,
                "The contract of order " + (order == null ? "" : order.getDisplayText())
                    + " does not list algo orders.\nSet " + name + " anyway?",
                "Algo parameter", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
            callback.execute(answer == JOptionPane.YES_OPTION);
        };
        if (SwingUtilities.isEventDispatchThread()) {
            ask.run();
        } else {
            SwingUtilities.invokeLater(ask);
        }
    }
}
