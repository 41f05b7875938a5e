package portfolio;

import java.awt.Component;

import norrivio.attribs.ticketownership.OwnershipAttribute;

/** The close position dialog's ownership fields: shown in the dialog for the account's routing. */
class ThreadStateGuard implements OwnershipAttribute {

    private final ClosePositionOrderTypeDlg dialog;
    private final String accountRouting;

    ThreadStateGuard(ClosePositionOrderTypeDlg dialog, String accountRouting) {
        this.dialog = dialog;
        this.accountRouting = accountRouting;
    }

    @Override
    public String getAccountRouting() {
        return accountRouting;
    }

    @Override
    public Component getOwnerComponent() {
        return dialog;
    }
}
