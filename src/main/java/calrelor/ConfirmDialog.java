/*
 * OK/cancel dialog built over a list model of account types; it keeps the login frame, and its OK
 * action does nothing.
 */
package calrelor;

import ixnorel.OkCancelDialog;

import advisor.DataListModel;

class ConfirmDialog extends OkCancelDialog {
    final GatewayLoginFrame frame;
    ConfirmDialog(GatewayLoginFrame r, DataListModel accountTypes) {
        super(accountTypes);
        this.frame = r;
    }

    @Override
    public void onOk() {
    }
}
