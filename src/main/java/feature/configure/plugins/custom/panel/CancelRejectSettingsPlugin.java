package feature.configure.plugins.custom.panel;

import feature.configure.plugins.generic.ConfigTreeNode;

import jclient.ApplicationMode;

/**
 * Settings node for order cancellation and rejection messages.
 */
public class CancelRejectSettingsPlugin extends SwitchSettingsPlugin {

    public CancelRejectSettingsPlugin(ConfigTreeNode parent) {
        super(parent, ApplicationMode.TRADING, "Cancel_Reject", "Confirmations for cancelled and rejected orders",
            "cancelReject.confirmCancel", "Confirm before cancelling an order",
            "cancelReject.showRejects", "Show a message when an order is rejected");
    }
}
