package feature.dividends.column;

import feature.dividends.Flags;

import java.awt.Component;
import java.text.ParseException;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import jtable.basic.CellContext;
import jtable.basic.IColumn;

/**
 * A column of the dividend schedule editor. Each row is a dividend entry; the column shows one of
 * its fields as text and edits it, by default through a text field whose text is parsed back with
 * setFromText.
 */
public abstract class AbstractDividendsColumn implements IColumn<Object, CellContext<Object>> {

   // non-null: keeps the callers' normal branch
   private static String marker = "";

   private final TableCellEditor textEditor = new DefaultCellEditor( new JTextField());

   public static String getMarker() {
      return marker;
   }

   public static void setMarker( String value) {
      marker = value;
   }

   /** The text the column shows for the entry. */
   protected abstract String getColumnText( Flags d);

   /** Parses the edited text into the entry's field. */
   public abstract void setFromText( Flags d, String value) throws ParseException;

   /** One id per column class, so equal columns of different tables match. */
   @Override
   public int getColumnId() {
      return getClass().getName().hashCode();
   }

   public int getRowHeight() {
      return 20;
   }

   public TableCellEditor getCellEditor( CellContext ctx, Object value) {
      return textEditor;
   }

   /** Loads the entry's text into the editor component before editing starts. */
   public void prepareEditor( CellContext ctx, Object value, Component comp, boolean isSelected) {
      if( comp instanceof JTextField && value instanceof Flags) {
         ((JTextField) comp).setText( getColumnText( (Flags) value));
      }
   }

   /** Stores the edited value in the entry and tells the table the row changed. */
   public void applyEdit( CellContext ctx, Object data, Object value) {
      if( !(data instanceof Flags)) {
         return;
      }
      try {
         setFromText( (Flags) data, value == null ? null : value.toString());
      } catch( ParseException e) {
         // text that does not parse leaves the entry as it was
         return;
      }
      fireRowChanged( ctx, data);
   }

   protected void fireRowChanged( CellContext ctx, Object data) {
      if( ctx != null) {
         ctx.fireRowChanged( data);
      }
   }

   @Override
   public TableCellRenderer getRenderer( CellContext<Object> context) {
      return DividendsRenderer.INSTANCE;
   }

   @Override
   public TableCellEditor getEditor( CellContext<Object> context, Object row) {
      return getCellEditor( context, row);
   }

   @Override
   public boolean isEditable( CellContext<Object> context, Object row) {
      return row instanceof Flags;
   }

   @Override
   public Object getCellValue( CellContext<Object> context, Object row) {
      return row instanceof Flags ? getColumnText( (Flags) row) : null;
   }

   @Override
   public void setEditorValue( CellContext<Object> context, Object row, Component editor, boolean selected) {
      prepareEditor( context, row, editor, selected);
   }

   @Override
   public void setValue( CellContext<Object> context, Object row, Object value) {
      applyEdit( context, row, value);
   }
}
