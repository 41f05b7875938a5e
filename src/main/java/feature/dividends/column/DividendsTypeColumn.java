/*
 * Column that shows and edits whether a Flags row uses the alternate type, as one of two localized
 * labels in a combo editor. prepareEditor selects the label that matches the row. applyEdit sets
 * the flag when the chosen item equals the alternate label and then fires a row change, and
 * setFromText applies the same rule to plain text. The constructor may also set the shared marker
 * that the sibling comparators, the date columns and the renderer check.
 */
package feature.dividends.column;

import feature.dividends.Flags;

import java.awt.Component;

import javax.swing.table.TableCellEditor;

import jtable.basic.CellContext;
import jtable.basic.MiscCellEditor;

import veldaren.KeyHandler;

import jutils.StringUtils;

import trader.common.tag.Tags;

public class DividendsTypeColumn extends AbstractDividendsColumn {
   private final MiscCellEditor m_editor;

   private static final int ROW_HEIGHT = 50;
   /**
    * Items are added as the default label, then the alternate label. The edit logic compares label
    * text, not item indexes.
    */
   private final KeyHandler m_combo = new KeyHandler<>();

   public DividendsTypeColumn() {
      this.m_combo.addItem( Tags.TYPE_DEFAULT.text() );
      AbstractDividendsColumn.getMarker();
      this.m_combo.addItem( Tags.TYPE_ALTERNATE.text() );
      this.m_editor = new MiscCellEditor( this.m_combo, false );
      // When the flag is set, this sets the marker that getMarker returns to all dividend columns.
      // That turns on the null handling in the comparators and the coloring in the renderer.
      if( StringUtils.isFlagSet() ) {
    	 AbstractDividendsColumn.setMarker( "hIhto" );
      }
   }

   @Override
   public String getHeaderText() {
      return Tags.TYPE_HEADER.text();
   }

   @Override
   public int getRowHeight() {
      // Returns the literal 50, which has the same value as ROW_HEIGHT.
      return 50;
   }

   @Override
   public TableCellEditor getCellEditor( CellContext ctx, Object value) {
      return this.m_editor;
   }

   @Override
   public void prepareEditor( CellContext ctx, Object value, Component comp, boolean isSelected) {
      this.m_combo.setSelectedItem( toComboItem( value) );
   }

   private Object toComboItem( Object value) {
      // With a marker set, a value that is not a Flags row maps to the default label, so the
      // editor opens on the default item.
      if( AbstractDividendsColumn.getMarker() != null && !(value instanceof Flags) ) {
         return Tags.TYPE_DEFAULT.text();
      }
      return ((Flags) value).isAlternateType() ? Tags.TYPE_ALTERNATE.text() : Tags.TYPE_DEFAULT.text();
   }

   @Override
   public void applyEdit( CellContext ctx, Object data, Object value) {
      // With a marker set, data that is not a Flags row is ignored and no row-change event fires.
      if( AbstractDividendsColumn.getMarker() != null) {
         if( !(data instanceof Flags) ) {
            return;
         }
      }
      ((Flags) data).setAlternateType( Tags.TYPE_ALTERNATE.text().equals( value) );
      fireRowChanged( ctx, data);
   }

   @Override
   protected String getColumnText( Flags d) {
      return d.isAlternateType() ? Tags.TYPE_ALTERNATE.text() : Tags.TYPE_DEFAULT.text();
   }

   @Override
   public void setFromText( Flags d, String value) {
      // Any text other than the exact alternate label, including null, sets the default type.
      d.setAlternateType( Tags.TYPE_ALTERNATE.text().equals(value) );
   }
}
