package pelbetec;

import java.awt.Component;

import jclient.Contract2;

import jutils.StringUtils;

import trader.common.data.DataCallback;

/**
 * Waits for the contract the create-contract-order hotkey asked for; once it arrives with usable
 * template prices, the hotkey runs on it in the window of the component.
 */
class JournalEditorListener implements DataCallback {

    private final CreateContractOrderAction action;
    private final Component component;

    /** The tag only lets the action reach this constructor; it is not kept. */
    JournalEditorListener(CreateContractOrderAction action, Component component, Object tag) {
        this.action = action;
        this.component = component;
    }

    @Override
    public void onData(Contract2 contract) {
        StringUtils.invokeLater(() -> {
            if (Contract2.isEmpty(contract)) {
                StringUtils.warn("no contract for conid " + action.getConid() + " on " + action.getExchange());
                return;
            }
            if (!CreateContractOrderAction.isValidFor(action, contract)) {
                StringUtils.warn("no price for the order template of " + contract.getSymbol());
                return;
            }
            CreateContractOrderAction.dispatchFor(action, contract, component);
        });
    }

    @Override
    public void onError(String message) {
        StringUtils.warn("contract request for conid " + action.getConid() + " failed: " + message);
    }
}
