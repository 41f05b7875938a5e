package trader.common.ui;

import java.util.List;
import java.util.Objects;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;
import javax.swing.MutableComboBoxModel;

/**
 * Combo box model that shows a list the caller keeps: it holds the list itself, not a copy,
 * so refresh() after the caller changes it updates the combo.
 */
public class ListComboModel<T> extends AbstractListModel<T> implements ComboBoxModel<T>, MutableComboBoxModel<T>
{
   private static final long serialVersionUID = 1L;

   private List<T> items;
   private Object selected;

   public ListComboModel ( List<T> items )
   {
      this.items = items;
   }

   @Override
   public int getSize ()
   {
      return items.size ();
   }

   @Override
   public T getElementAt ( int index )
   {
      return index >= 0 && index < items.size () ? items.get ( index ) : null;
   }

   @Override
   public void setSelectedItem ( Object item )
   {
      if ( Objects.equals ( selected, item ) )
         return;
      selected = item;
      fireContentsChanged ( this, -1, -1 );
   }

   @Override
   public Object getSelectedItem ()
   {
      return selected;
   }

   /** Tells the views the list has changed; a selection no longer in it is cleared. */
   public void refresh ()
   {
      if ( selected != null && !items.contains ( selected ) )
         selected = null;
      fireContentsChanged ( this, 0, Math.max ( 0, items.size () - 1 ) );
   }

   /** The list to change: the caller's when it can be changed, else a changeable copy from now on. */
   private List<T> editableItems ()
   {
      if ( !( items instanceof java.util.ArrayList ) )
         items = new java.util.ArrayList<> ( items );
      return items;
   }

   @Override
   public void addElement ( T item )
   {
      editableItems ().add ( item );
      // no item is picked for the caller: the selection changes only through setSelectedItem
      fireIntervalAdded ( this, items.size () - 1, items.size () - 1 );
   }

   @Override
   public void insertElementAt ( T item, int index )
   {
      editableItems ().add ( index, item );
      fireIntervalAdded ( this, index, index );
   }

   @Override
   public void removeElement ( Object item )
   {
      int index = items.indexOf ( item );
      if ( index >= 0 )
         removeElementAt ( index );
   }

   @Override
   public void removeElementAt ( int index )
   {
      T removed = editableItems ().remove ( index );
      fireIntervalRemoved ( this, index, index );
      if ( Objects.equals ( selected, removed ) )
         setSelectedItem ( null );
   }
}
