/*
 * On each selection change, calls JtsEditableTable._access$100 on the table unless checkFlag is
 * zero and _access$000 returns true for the event.
 */
package trader.common.ui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class TableSelectionListener implements ListSelectionListener
{
   final JtsEditableTable table;

   TableSelectionListener ( JtsEditableTable jteditabletable )
   {
      table = jteditabletable;
   }

   @Override
   public void valueChanged ( ListSelectionEvent e )
   {
      int flag = JtsEditableTable.checkFlag ();
      if ( flag != 0 || !JtsEditableTable._access$000 ( table, e ) )
         JtsEditableTable._access$100 ( table );
   }
}
