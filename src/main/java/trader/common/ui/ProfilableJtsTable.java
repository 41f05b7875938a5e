/*
 * Editable table whose name, default column widths and saved settings come from a
 * ProfilableTableSupport built for it; scrapeSettings and applySettings pass straight through to
 * that support. It also turns left-button double clicks into calls to onLeftMouseDblClicked. When
 * there is no other tooltip, it falls back to DataTable's value for narrow columns.
 */
package trader.common.ui;

import java.awt.event.MouseEvent;

import javax.swing.table.TableColumnModel;

import belvalio.IContentProvider;
import belvalio.ProfilableTableSupport;

import jtable.basic.JournalPanelListener;
import jtable.basic.CellContext;

import veldaren.wintab.grid.WintabViewMode;

import trader.common.data.table.DataTable;

public class ProfilableJtsTable<R> extends JtsEditableTable<R> implements JournalPanelListener
{
   private final ProfilableTableSupport m_support;

   public ProfilableJtsTable ( CellContext<R> context, TableColumnModel model, IContentProvider provider, String tableName, int[] defaultColumnWidths )
   {
      super ( context, model );
      m_support = new ProfilableTableSupport ( this, provider, tableName, defaultColumnWidths );
      addMouseListener ( new java.awt.event.MouseAdapter ()
      {
         @Override
         public void mouseClicked ( MouseEvent e )
         {
            // Only a click count of exactly 2 counts, so a third quick click (count 3) is ignored.
            if ( e.getClickCount () == 2 && javax.swing.SwingUtilities.isLeftMouseButton ( e ) )
               onLeftMouseDblClicked ( e );
         }
      } );
   }

   /** Called on each double click with the left button; tables that act on it override this. */
   protected void onLeftMouseDblClicked ( MouseEvent mouseEvent )
   {
   }

   public void scrapeSettings ()
   {
      m_support.scrapeSettings ();
   }

   public void applySettings ()
   {
      m_support.applySettings ();
   }

   @Override
   public int[] defaultColumnWidths ()
   {
      return m_support.defaultColumnWidths ();
   }

   @Override
   public String tableName ()
   {
      return m_support.tableName ();
   }

   @Override
   public String getToolTipText ( MouseEvent info )
   {
      int flag = JtsEditableTable.checkFlag ();
      String tip = super.getToolTipText ( info );
      // The narrow-column value is tried only when the superclass gives no tooltip and checkFlag
      // is zero.
      if ( flag == 0 && tip == null )
         tip = DataTable.getValueIfColumnTooNarrow ( this, info );
      return tip;
   }

   public WintabViewMode wintabViewMode ()
   {
      return WintabViewMode.NONE;
   }

}
