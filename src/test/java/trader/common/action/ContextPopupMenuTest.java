/*
 * Builds ContextPopupMenu instances directly and checks two steps. initialize marks the menu
 * initialized and gives items added earlier the menu's font. beforeShow hides each separator that
 * lacks a visible item both before and after it.
 */
package trader.common.action;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Font;

import javax.swing.JMenuItem;
import javax.swing.JSeparator;

import org.junit.jupiter.api.Test;

class ContextPopupMenuTest
{
   /**
    * Builds an item with the given visibility, so a menu can hold hidden entries.
    */
   private static JMenuItem item ( boolean visible )
   {
      JMenuItem item = new JMenuItem ( "x" );
      item.setVisible ( visible );
      return item;
   }

   @Test
   void initializeGivesEveryItemTheMenusFont ()
   {
      ContextPopupMenu menu = new ContextPopupMenu ( "source" );
      menu.setFont ( new Font ( Font.SERIF, Font.BOLD, 17 ) );
      JMenuItem a = item ( true );
      menu.add ( a );
      menu.initialize ();
      assertTrue ( menu.isInitialized () );
      assertEquals ( menu.getFont (), a.getFont () );
   }

   @Test
   void separatorsShowOnlyBetweenVisibleItems ()
   {
      ContextPopupMenu menu = new ContextPopupMenu ( "source" );
      JSeparator leading = new JSeparator ();
      JSeparator between = new JSeparator ();
      JSeparator beforeHidden = new JSeparator ();
      menu.add ( leading );
      menu.add ( item ( true ) );
      menu.add ( between );
      menu.add ( item ( true ) );
      // The last separator is followed only by a hidden item, so it must hide like the leading
      // one.
      menu.add ( beforeHidden );
      menu.add ( item ( false ) );

      menu.beforeShow ( null );

      assertFalse ( leading.isVisible () );
      assertTrue ( between.isVisible () );
      assertFalse ( beforeHidden.isVisible () );
   }
}
