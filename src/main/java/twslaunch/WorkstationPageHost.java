package twslaunch;

import java.awt.Component;

import jclient.BlotterComponent;
import jclient.CancelEvent;
import jclient.CancelSource;
import jclient.ClientContext;
import jclient.MainWindow;
import jclient.PageHost;

import pelbetec.CancelAction;
import pelbetec.HotkeyAction;
import pelbetec.InsertBlankRowAction;
import pelbetec.PageEditCopy;
import pelbetec.PageEditCut;
import pelbetec.PageEditPaste;

/**
 * The page host of the workstation's main window: the page edit commands run the program's
 * hotkey actions on the table of the window's current page, so they act on its selected rows
 * whatever holds the focus while a menu item is handled.
 */
class WorkstationPageHost implements PageHost {

    private final ClientContext session;

    WorkstationPageHost(ClientContext session) {
        this.session = session;
    }

    /** The table of the main window's current page; null while there is none. */
    Component pageTable() {
        MainWindow main = session.getMainFrame();
        BlotterComponent page = main == null ? null : main.currentPage();
        return page == null ? null : page.getCustomTable();
    }

    private void run(HotkeyAction action) {
        action.run(session, pageTable(), null);
    }

    /** A cut tagged CUT copies the selected rows and takes them off the page; any other cancels their working orders. */
    @Override
    public void onCancel(CancelEvent event) {
        if (event.getTag() == CancelSource.CancelTag.CUT) {
            run(PageEditCut.INSTANCE);
            return;
        }
        run(CancelAction.INSTANCE);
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
