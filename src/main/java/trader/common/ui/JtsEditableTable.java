package trader.common.ui;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableColumnModel;

import jtable.basic.CellContext;
import jtable.basic.TableView;

/**
 * Table over a CellContext whose editors take focus as soon as an edit starts, whose mouse
 * presses are passed to onLeftMouseDown and onPopupTrigger, and whose accessible children read
 * the cell text.
 */
public class JtsEditableTable<R> extends TableView<R>
{
   private static final long serialVersionUID = 1L;

   /** Branch switches shared by the table helpers of this package; in normal use the check switch is zero and the flow switch non-zero. */
   private static int s_checkFlag;
   private static int s_flowFlag = 1;

   private int m_lastSelectedRow = -1;

   public JtsEditableTable ( CellContext<R> context, TableColumnModel model )
   {
      super ( context, model );
      getSelectionModel ().addListSelectionListener ( new TableSelectionListener ( this ) );
      addMouseListener ( new MouseAdapter ()
      {
         @Override
         public void mousePressed ( MouseEvent e )
         {
            dispatchPress ( e );
         }

         @Override
         public void mouseReleased ( MouseEvent e )
         {
            // Some platforms report the popup trigger on release only.
            if ( e.isPopupTrigger () )
               onPopupTrigger ( e );
         }
      } );
   }

   public static int checkFlag ()
   {
      return s_checkFlag;
   }

   public static void setCheckFlag ( int flag )
   {
      s_checkFlag = flag;
   }

   public static int flowFlag ()
   {
      return s_flowFlag;
   }

   /** A mouse event of the given kind at x, y on the table, as if the user had pressed there. */
   public static MouseEvent createMouseEvent ( JTable table, int id, int x, int y )
   {
      int clicks = id == MouseEvent.MOUSE_PRESSED || id == MouseEvent.MOUSE_RELEASED || id == MouseEvent.MOUSE_CLICKED ? 1 : 0;
      return new MouseEvent ( table, id, System.currentTimeMillis (), 0, x, y, clicks, false, MouseEvent.BUTTON1 );
   }

   /** True when the selection event is one of a run still in progress. */
   static boolean _access$000 ( JtsEditableTable<?> table, ListSelectionEvent e )
   {
      return table.isAdjusting ( e );
   }

   static void _access$100 ( JtsEditableTable<?> table )
   {
      table.selectionChanged ();
   }

   /** The text shown in a cell, read through its renderer when that is a label. */
   static String _access$400 ( JtsEditableTable<?> table, int row, int column )
   {
      return table.cellText ( row, column );
   }

   private boolean isAdjusting ( ListSelectionEvent e )
   {
      return e.getValueIsAdjusting ();
   }

   private void selectionChanged ()
   {
      int row = getSelectedRow ();
      if ( row == m_lastSelectedRow )
         return;
      m_lastSelectedRow = row;
      // A new row ends the edit in the old one.
      if ( isEditing () && getEditingRow () != row )
         stopCellEditing ();
      repaint ();
   }

   private String cellText ( int row, int column )
   {
      if ( row < 0 || column < 0 || row >= getRowCount () || column >= getColumnCount () )
         return "";
      Component c = prepareRenderer ( getCellRenderer ( row, column ), row, column );
      if ( c instanceof javax.swing.JLabel )
         return ( ( javax.swing.JLabel ) c ).getText ();
      Object value = getValueAt ( row, column );
      return value == null ? "" : value.toString ();
   }

   private void dispatchPress ( MouseEvent e )
   {
      if ( e.isPopupTrigger () )
         onPopupTrigger ( e );
      else
         if ( SwingUtilities.isLeftMouseButton ( e ) && rowAtPoint ( e.getPoint () ) >= 0 )
            onLeftMouseDown ( e );
   }

   /** Called on a right click or other popup gesture; the default selects the row under it. */
   protected void onPopupTrigger ( MouseEvent event )
   {
      int row = rowAtPoint ( event.getPoint () );
      if ( row >= 0 && !isRowSelected ( row ) )
         setRowSelectionInterval ( row, row );
   }

   /** Called when the left button goes down over a row. */
   protected void onLeftMouseDown ( MouseEvent event )
   {
      int row = rowAtPoint ( event.getPoint () );
      int column = columnAtPoint ( event.getPoint () );
      if ( column >= 0 && isCellEditable ( row, column ) && !isEditing () )
         editCellAt ( row, column, event );
   }

   @Override
   public boolean editCellAt ( int row, int column, EventObject e )
   {
      boolean started = super.editCellAt ( row, column, e );
      if ( started )
         SwingUtilities.invokeLater ( new EditorFocusTask ( this ) );
      return started;
   }

   /** Name under which the table's settings are stored; the class name unless overridden. */
   public String tableName ()
   {
      return getClass ().getSimpleName ();
   }

   /** Column widths used before any are stored: the current widths of the columns. */
   public int[] defaultColumnWidths ()
   {
      TableColumnModel columns = getColumnModel ();
      int[] widths = new int[columns.getColumnCount ()];
      for ( int i = 0; i < widths.length; i++ )
         widths[i] = columns.getColumn ( i ).getWidth ();
      return widths;
   }

   /** Reads the table's cells out with their column and row (AccessibleEditableTable). */
   @Override
   public javax.accessibility.AccessibleContext getAccessibleContext ()
   {
      if ( accessibleContext == null )
      {
         accessibleContext = new AccessibleEditableTable ( this );
      }
      return accessibleContext;
   }

   /**
    * The table's accessible context. JTable's own is a protected member class, so the accessible
    * classes of this package extend this public one instead.
    */
   public class AccessibleJtsTable extends AccessibleJTable
   {
      private static final long serialVersionUID = 1L;

      public AccessibleJtsTable ()
      {
         super ();
      }

      /** An accessible cell of the table; public for the same reason. */
      public class AccessibleJtsCell extends AccessibleJTableCell
      {
         public AccessibleJtsCell ( JTable table, int row, int column, int index )
         {
            super ( table, row, column, index );
         }
      }
   }

   /** Public so an editor can hand keys it does not use back to the table. */
   @Override
   public boolean processKeyBinding ( KeyStroke ks, KeyEvent e, int condition, boolean pressed )
   {
      return super.processKeyBinding ( ks, e, condition, pressed );
   }
}
