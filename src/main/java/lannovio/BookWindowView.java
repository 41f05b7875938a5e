package lannovio;

import java.awt.Window;

import javax.swing.JTable;

import jclient.Contract2;

import trader.common.data.table.IUserInputAcceptor;

/**
 * The window a book shows in: its top-level frame, its tables and hotkeys, and whether it is the
 * active window of its book.
 */
public interface BookWindowView
{
   /** The top-level window. */
   Window getComponent();

   /** Identifies the window's slot; books sharing one identifier share the window. */
   Object getIdentifier();

   /** Marks the window as the live one of its book, or not. */
   void setActive(boolean active);

   /** Shows the contract; subscribed tells whether its depth subscription is live. */
   void update(Contract2 contract, boolean subscribed);

   /** Takes the symbols typed into the window. */
   IUserInputAcceptor getSymbolTable();

   /** The window's main table. */
   JTable getTable();

   /** The hotkeys installed on the window. */
   WindowHotkeys getHotkeys();

   /** Moves the keyboard focus into the window. */
   void focus();
}
