/*
 * On a click, does nothing unless the SSO notice message is enabled. It then asks for
 * confirmation: yes applies the editor's changes, finishes editing and opens SSO in that order,
 * while no cancels the editor.
 */
package veldaren.table;

import feature.ssoserver.SsoAction;
import feature.messages.Messages;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SsoClickListener extends MouseAdapter {
    final HtmlEditor owner;

    SsoClickListener(HtmlEditor owner) {
        this.owner = owner;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        boolean openApp = Messages.SSO_NOTICE.isEnabled();
        if (openApp) {
            openApp = Messages.SSO_CONFIRM.confirm();
            if (openApp) {
                HtmlEditor.applyChanges(owner);
                owner.finish();
                SsoAction.OPEN.perform();
            } else {
                owner.onCanceled();
            }
        }
    }
}
