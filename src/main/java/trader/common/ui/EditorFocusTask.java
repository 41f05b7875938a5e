/*
 * Runnable that moves keyboard focus: with checkFlag zero it focuses the table's editor component,
 * but only while a cell is being edited and the editor exists; with the flag nonzero it focuses
 * the table itself.
 */
package trader.common.ui;

import java.awt.Component;

class EditorFocusTask implements Runnable
{
   final JtsEditableTable table;

   EditorFocusTask ( JtsEditableTable jteditabletable )
   {
      table = jteditabletable;
   }

   @Override
   public void run ()
   {
      int flag = JtsEditableTable.checkFlag ();
      Component component = table;
      if ( flag == 0 )
      {
         if ( !table.isEditing () )
            return;
         component = table.getEditorComponent ();
         if ( component == null )
            return;
         component = table.getEditorComponent ();
      }
      component.requestFocus ();
   }
}
