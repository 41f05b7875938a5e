package pelbetec;

import java.awt.Component;

import javax.swing.JOptionPane;

import jclient.Contract2;

/**
 * Whether scale orders can be placed for a contract, and the notice shown when they cannot.
 */
public final class ScaleTraderAction {

    private ScaleTraderAction() {
    }

    /** A valid, tradable contract that is no combo takes scale orders. */
    public static boolean isTradable(Contract2 contract) {
        return Contract2.isValid(contract) && contract.isTradable() && !contract.isCombo();
    }

    /** Tells the user over the frame that the contract takes no scale orders. */
    public static void showNotTradable(Component frame, Contract2 contract) {
        String what = contract == null ? "this contract" : contract.describe();
        JOptionPane.showMessageDialog(frame, "Scale orders cannot be placed for " + what + ".", "Scale Trader",
                JOptionPane.WARNING_MESSAGE);
    }
}
