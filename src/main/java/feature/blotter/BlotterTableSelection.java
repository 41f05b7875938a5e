/*
 * Table selection for the blotter hotkeys that refuses the owner's supplied table and otherwise
 * defers to the inherited check.
 */
package feature.blotter;

import javax.swing.JTable;
import javax.swing.event.ListSelectionListener;

import pelbetec.selection.TableSelection;

/**
 * Never accepts the table given by the owner's table supplier.
 */
class BlotterTableSelection extends TableSelection<JTable> {

  final BlotterHotkeySelection owner;

  BlotterTableSelection(BlotterHotkeySelection owner, ListSelectionListener support) {
    super(support);
    this.owner = owner;
  }

  @Override
  protected boolean isSelectable(JTable table) {
    final boolean PLAYBACK = BlotterManager.isSimulated();
    // Tables are compared by identity with whatever the supplier returns at the time of the call.
    final boolean NOT_ORDER_TICKET_TABLE = table != owner.tableSupplier.get() ? super.isSelectable(table) : false;
    if (PLAYBACK)
      return NOT_ORDER_TICKET_TABLE;
    return NOT_ORDER_TICKET_TABLE ? true : false;
  }
}
