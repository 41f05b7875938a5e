/*
 * Closes a snapshot popup by disposing its facade, found through SnapshotPanel.getFacade, and then
 * the panel itself.
 */
package trader.quotedetails.snapshot;

import java.awt.event.ActionEvent;

import trader.action.WindowAction;

class SnapshotCloseAction extends WindowAction
{
	final SnapshotPanel dialog;
    SnapshotCloseAction(SnapshotPanel dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void performAction(ActionEvent e)
    {
    	SnapshotPanel.getFacade(dialog).dispose();
    	dialog.dispose();
    }
}
