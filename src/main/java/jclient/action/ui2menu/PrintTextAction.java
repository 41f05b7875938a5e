/*
 * Looks for a table to print: the focused component or the table around it, else a table inside
 * the active window. With no table found it does nothing, and a print failure is shown as an error
 * message instead of being thrown.
 */
package jclient.action.ui2menu;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.print.PrinterException;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import jutils.StringUtils;

import trader.action.ActionBase;
import trader.common.ComponentUtils;
import trader.common.tag.Tag;

/** The file menu's print item: prints the table of the active window. */
class PrintTextAction extends ActionBase {

   PrintTextAction(Tag tag) {
      super(tag);
   }

   @Override
   protected void performAction(ActionEvent event) {
      Component focus = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
      // The focus owner may be null; getAncestorOfClass then returns null, and the active-window
      // search below takes over.
      JTable table = focus instanceof JTable ? (JTable) focus : (JTable) SwingUtilities.getAncestorOfClass(JTable.class, focus);
      if (table == null) {
         Window active = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
         table = active == null ? null : ComponentUtils.findDescendant(active, JTable.class);
      }
      if (table == null) {
         return;
      }
      // JTable.print() prints in fit-width mode and shows the print dialog first, so it blocks
      // until the user finishes or cancels.
      try {
         table.print();
      } catch (PrinterException e) {
         StringUtils.reportError("can't print: " + e.getMessage());
      }
   }
}
