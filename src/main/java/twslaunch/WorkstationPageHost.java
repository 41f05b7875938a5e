package twslaunch;

import java.awt.Component;
import java.awt.KeyboardFocusManager;

import jclient.CancelEvent;
import jclient.ClientContext;
import jclient.PageHost;

import pelbetec.CancelAction;
import pelbetec.HotkeyAction;
import pelbetec.InsertBlankRowAction;
import pelbetec.PageEditCopy;
import pelbetec.PageEditPaste;

/**
 * The page host of the workstation's main window: the page edit commands run the program's
 * hotkey actions on the component that has the focus, so they act on the page being worked in.
 */
class WorkstationPageHost implements PageHost {

    private final ClientContext session;

    WorkstationPageHost(ClientContext session) {
        this.session = session;
    }

    private static Component focus() {
        return KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
    }

    private void run(HotkeyAction action) {
        action.run(session, focus(), null);
    }

    @Override
    public void onCancel(CancelEvent event) {
        try {
            CancelAction.INSTANCE.perform(session, focus());
        } catch (pelbetec.ActionException e) {
            java.awt.Toolkit.getDefaultToolkit().beep();
        }
    }

    @Override
    public void onPageTickerEditCopy() {
        run(PageEditCopy.INSTANCE);
    }

    @Override
    public void onPageTickerEditPaste() {
        run(PageEditPaste.INSTANCE);
    }

    @Override
    public void onInsertRow() {
        run(InsertBlankRowAction.INSTANCE);
    }
}
