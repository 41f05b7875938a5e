/*
 * Tests ListComboModel, a combo-box model over a list the caller keeps. refresh makes later
 * changes to that list visible, drops a selected item that is no longer in it, and fires one
 * event. Setting the selection notifies listeners only when the new item differs from the current
 * one. Listeners are attached by listen after setup, so only events from the steps under test are
 * counted.
 */
package trader.common.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.junit.jupiter.api.Test;

class ListComboModelTest
{
   /**
    * Registers a listener that records events of all three kinds in one list and returns that list
    * to the caller.
    */
   private static List<ListDataEvent> listen ( ListComboModel<?> model )
   {
      List<ListDataEvent> events = new ArrayList<> ();
      model.addListDataListener ( new ListDataListener ()
      {
         public void intervalAdded ( ListDataEvent e ) { events.add ( e ); }
         public void intervalRemoved ( ListDataEvent e ) { events.add ( e ); }
         public void contentsChanged ( ListDataEvent e ) { events.add ( e ); }
      } );
      return events;
   }

   @Test
   void refreshShowsTheCallersListAndDropsASelectionNoLongerInIt ()
   {
      List<String> items = new ArrayList<> ( List.of ( "A", "B" ) );
      ListComboModel<String> model = new ListComboModel<> ( items );
      model.setSelectedItem ( "B" );
      List<ListDataEvent> events = listen ( model );

      // The caller edits its own list; the test relies on refresh to make the model show the
      // change.
      items.remove ( "B" );
      items.add ( "C" );
      model.refresh ();

      assertEquals ( 2, model.getSize () );
      assertEquals ( "C", model.getElementAt ( 1 ) );
      // An index past the end gives null rather than an exception.
      assertNull ( model.getElementAt ( 2 ) );
      assertNull ( model.getSelectedItem () );
      // The refresh fires one event, ending at index 1, the last of the two items.
      assertEquals ( 1, events.size () );
      assertEquals ( 1, events.get ( 0 ).getIndex1 () );
   }

   @Test
   void selectingTellsListenersOnlyWhenTheSelectionChanges ()
   {
      ListComboModel<String> model = new ListComboModel<> ( new ArrayList<> ( List.of ( "A" ) ) );
      List<ListDataEvent> events = listen ( model );
      model.setSelectedItem ( "A" );
      // Selecting the item that is already selected fires nothing more.
      model.setSelectedItem ( "A" );
      assertEquals ( "A", model.getSelectedItem () );
      assertEquals ( 1, events.size () );
      // A refresh keeps a selection that is still in the list.
      model.refresh ();
      assertEquals ( "A", model.getSelectedItem () );
   }
}
