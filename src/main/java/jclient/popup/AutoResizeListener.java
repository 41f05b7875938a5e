/*
 * Auto-resize menu action: a scanner table resizes its columns through its page, cast to
 * UpdatingRow, while any other TableView runs its own executeAutoResize(true).
 */
package jclient.popup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jtable.basic.TableView;

import jutils.StringUtils;

import scanner.ScannerTable;
import scanner.UpdatingRow;

class AutoResizeListener implements ActionListener {

  @Override
  public void actionPerformed(ActionEvent e) {
    StringUtils[] flags = LicenseGate.flags();
    boolean matches = AutoResizeMenuItem.tableOf(menuItem) instanceof TableView;
    // When the gate array is present, a table that is not a TableView makes the action do nothing,
    // and matches is then reused to mean the table is a ScannerTable.
    if (flags != null) {
      if (!matches) {
        return;
      }
      matches = AutoResizeMenuItem.tableOf(menuItem) instanceof ScannerTable;
    }
    if (matches) {
      ( (UpdatingRow)
       ( (ScannerTable) AutoResizeMenuItem.tableOf(menuItem)).
       page()).resizeColumns();
      if (flags != null) {
        return;
      }
    }
    ( (TableView)AutoResizeMenuItem.tableOf(menuItem)).executeAutoResize(true);
  }

  AutoResizeListener(AutoResizeMenuItem autoResizeMenuItem) {
    menuItem = autoResizeMenuItem;
  }

  final AutoResizeMenuItem menuItem;

}
