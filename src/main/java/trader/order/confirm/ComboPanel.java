package trader.order.confirm;

import javax.swing.JPanel;

/**
 * The confirmation dialog as the panels and warnings inside it see it: they switch its confirm
 * button and take their own panels out of it.
 */
public interface ComboPanel {

    /** Enables or disables the dialog's confirm button; the reason says why, for its tooltip. */
    void setButtonEnabled(boolean enabled, String reason);

    /** Takes a panel out of the dialog, once the check it showed no longer applies. */
    void removePanel(JPanel panel);

    /** The settings of the confirmation, such as its layout options. */
    ConfirmConfig getConfig();

    /** The order panel model of the confirmation. */
    OrderPanelModel getModel();
}
