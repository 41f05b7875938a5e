/*
 * Adapts the default hotkey selection to the blotter. Selections use the BLOTTER context, and in
 * live mode a default group is built when none exist. Table selection goes through
 * BlotterTableSelection, which leaves out the supplier's table. getComponent finds the tickets,
 * orders or entry component by asking which of the owner's tables the group selects. The live and
 * simulated flags are read from BlotterManager on each call.
 */
package feature.blotter;

import java.util.function.Supplier;

import javax.swing.JTable;
import javax.swing.event.ListSelectionListener;

import jclient.Contract2;

import pelbetec.selection.Context;
import pelbetec.selection.DefaultHotkeySelection;
import pelbetec.selection.GroupSelector;
import pelbetec.selection.HotkeySelection2;
import pelbetec.selection.MatchCriteria;
import pelbetec.selection.SelectionKind;
import pelbetec.selection.TableSelection;

import trader.common.hotkey.HotkeyHandler2;

/**
 * A specific implementation of HotkeySelection for to handle the various blotter tables in a particular way, when this is required.
 */
class BlotterHotkeySelection extends DefaultHotkeySelection implements FromModelButton {

  final HotkeyHandler2 hotkey;
  /**
   * Supplies the table that BlotterTableSelection refuses to select; it is queried on each check,
   * not captured once.
   */
  final Supplier tableSupplier;
  /**
   * Source of the tickets view, orders view and orders model that getComponent inspects, and
   * passed to GroupSelector when a default group is built.
   */
  final FilterPanelFactory owner;

  public BlotterHotkeySelection(FilterPanelFactory owner, HotkeyHandler2 hotkey, Supplier ticketOrOrderFromVenueRow) {
    super(hotkey, Context.BLOTTER);
    this.owner = owner;
    this.hotkey = hotkey;
    this.tableSupplier = ticketOrOrderFromVenueRow;
  }

  @Override
  public HotkeySelection2[] getActiveSelections() {
    // In live mode a DEFAULT group among the selections makes all selections active, and otherwise
    // the inherited rule picks them. Outside live mode all selections are returned.
    final boolean LIVE = BlotterManager.isLiveMode();
    HotkeySelection2[] allowed = getSelections();
    if (LIVE) {
      if (GroupSelector.contains(allowed, SelectionKind.DEFAULT)) {
        return getSelections();
      }
      allowed = super.getActiveSelections();
    }
    return allowed;
  }

  @Override
  public HotkeySelection2[] getSelections() {
    final boolean LIVE = BlotterManager.isLiveMode();
    HotkeySelection2[] groups = super.getSelections();
    // A null or empty result is replaced only in live mode; outside it a null result is passed on
    // as is.
    if (LIVE && (groups == null || groups.length == 0)) {
      groups = GroupSelector.create(Contract2.BLOTTER_DEFAULT, null, this, owner);
    }
    return groups;
  }

  @Override
  protected TableSelection<JTable> createTableSelection(ListSelectionListener support) {
    return new BlotterTableSelection(this, support);
  }

  @Override
  protected boolean matches(Object tableRow, MatchCriteria name) {
    final boolean PLAYBACK = BlotterManager.isSimulated();
    // A null row never matches, so the inherited matcher never sees null; for any other row the
    // inherited result is returned in both modes.
    final boolean TABLE_SELECTION_MATCHING = tableRow == null ? false : super.matches(tableRow, name);
    if (PLAYBACK)
      return TABLE_SELECTION_MATCHING;
    return TABLE_SELECTION_MATCHING ? true : false;
  }

  @Override
  public BlotterWindowTracker.BlotterComponent getComponent(final HotkeySelection2 group) {
    final boolean PLAYBACK = BlotterManager.isSimulated();
    // In simulated mode only the tickets table is checked, and a match yields ENTRY, otherwise
    // null. Otherwise tickets are checked before orders, and orders before the entry table.
    boolean matches = FromModelButton.isSelectionOf(group, FilterPanelFactory.getTicketsView(owner).getTable());
    if (!PLAYBACK) {
      if (matches)
        return BlotterWindowTracker.BlotterComponent.TICKETS;
      matches = FromModelButton.isSelectionOf(group, FilterPanelFactory.getOrdersView(owner).getTable());
    }
    if (!PLAYBACK) {
      if (matches)
        return BlotterWindowTracker.BlotterComponent.ORDERS;
      matches = FromModelButton.isSelectionOf(group, owner.getOrdersModel().getTable());
    }
    return matches ? BlotterWindowTracker.BlotterComponent.ENTRY
        : null;
  }
}
