/*
 * Adds a selection policy from the blotter context to the tickets table. When the policy forbids
 * selection, clicks on another row and selection changes are ignored, and the popup that follows a
 * refused click is dropped. The table also chooses a multiline or plain header, and refreshes the
 * context's actions after each layout change.
 */
package feature.blotter;

import java.awt.event.MouseEvent;
import java.util.Observable;

import jclient.BlotterComponent;
import jclient.CustomMenu;
import jclient.MultilineTableHeader;

import jtable.basic.CustomTableHeader;

class TicketsPanelTable extends TicketsTable {

    final boolean hasMultilineHeader;
    /**
     * set when a click must not change the selected row
     */
    private boolean m_cancelSelection=false;
    final BlotterContext2 context;

    /**
     * context1 is kept for the selection policy, actions and host, while panel goes to the
     * superclass.
     */
    TicketsPanelTable(BlotterContext2 context1, BlotterTable model, BlotterContext2 panel, boolean hasMultilineHeader) {
        super(model, panel);
        context = context1;

        this.hasMultilineHeader = hasMultilineHeader;
    }


    @Override
    protected void onPopupTrigger(MouseEvent e) {
        if (!BlotterManager.isSimulated()) {

            // The flag stays set until the next click in live mode clears it, so a refused click
            // gets no popup.
            if (m_cancelSelection) {
                return;
            }

        }

        super.onPopupTrigger(e);
    }

    /**
     * cancel the cell selection if needed
     */
    @Override
    public void selectRowAndColumnAtClick(MouseEvent e) {

        int row = rowAtPoint(e.getPoint());

        if (BlotterManager.isLiveMode()) {
            m_cancelSelection=false;

            // The policy is consulted only for a click on a different row while some row is
            // already selected; a click on the selected row, or with nothing selected, takes the
            // default path.
            if (row != getSelectedRow() && getSelectedRow() != -1) {

                if (BlotterContext2.selectionPolicy(context).allowsSelection()) {
                    super.selectRowAndColumnAtClick(e);
                } else {
                    m_cancelSelection = true;
                }

                return;
            }
        }

        super.selectRowAndColumnAtClick(e);
    }

    @Override
    public void changeSelection(int rowIndex, int columnIndex, boolean toggle, boolean extend) {
        if (!BlotterManager.isSimulated()) {

            // With simulation off this blocks every selection change, not only changes made by
            // clicks.
            if (!BlotterContext2.selectionPolicy(context).allowsSelection()) {
                return;
            }

        }

        super.changeSelection(rowIndex, columnIndex, toggle, extend);
    }

  @Override
    protected CustomTableHeader createTableHeader() {
        if (hasMultilineHeader)
            return new MultilineTableHeader(this);
        else
            return new TicketsTableHeader(this);
    }

    @Override
    protected void layoutChanged(Observable obs) {
        super.layoutChanged(obs);

        // The actions are updated after the superclass has handled the layout change.
        context.actions().update();
    }

    @Override
    protected CustomMenu createCustomMenu(BlotterComponent co) {
        // The menu uses the host's hotkey handler, and the component argument is not read.
        return new CustomMenu(context.host().getHotkeyHandler());
    }
}
