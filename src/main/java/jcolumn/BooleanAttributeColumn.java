/*
 * Base for check-box columns that show and edit whether a row's order carries one boolean
 * attribute, found by the attribute's class in the order's attribute set. Rendering uses a shared
 * check-box renderer: isSet decides whether the box is ticked and isEditable whether it is
 * enabled. setValue writes the Boolean back onto the order. Outside debug mode it also reapplies
 * the imbalance-only attribute, unless this column is that attribute. When an attribute is
 * switched on and its selector category is neither NONE nor selected, it posts a refresh task.
 * prepareEditor creates a boolean-parameter editor on first use in release mode and returns it
 * with its component.
 */
package jcolumn;

import norrivio.Attribute;
import norrivio.BooleanAttribute;
import norrivio.attribs.ImbalanceOnly;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import jclient.ClientContext;
import jclient.Order;
import jclient.TableRow;

import jfix.FixOrderState;

import jtable.basic.CellContext;
import jtable.basic.CheckBoxRenderers;
import jtable.basic.MiscCellEditor;

import qmor.orders.AdditionalParameterType;
import qmor.orders.BooleanParameter;
import qmor.orders.CellEditorResult;

import trader.common.tag.Tag;

import feature.selector.SelectorCategory;

abstract public class BooleanAttributeColumn extends AttributeColumn<BooleanAttribute>
{
      /**
       * The attribute given to the constructor; its class is the key that is looked up in, and
       * written to, the order's attribute set.
       */
      private transient BooleanAttribute attribute2;
      /**
       * In release mode prepareEditor creates this on first use and reuses it afterwards.
       */
      private transient TableCellEditor cellEditor2;
     
      protected TableCellEditor getCellEditor2() {
        return cellEditor2;
      }
      protected void setCellEditor2(TableCellEditor cellEd) {
          this.cellEditor2 = cellEd;
      }   

      public Tag attributeTag() {
         return attribute2.getTag();
      }


      public BooleanAttributeColumn( BooleanAttribute attributeType, ColumnSpec spec)
      {
         super( attributeType, spec);
         this.attribute2 = attributeType;
         m_width = 40;
         m_alignment = 0;
      }
   
      public BooleanAttributeColumn( BooleanAttribute a, BrList blotterType)
      {
         super( a, blotterType);
         this.attribute2 = a;
         m_width = 40;
         m_alignment = 0;
      }
   
      @Override
      public AdditionalParameterType getAdditionalParameterType( TableRow data)
      {
         Order parent = resolveData( data);
         // Outside debug mode, a row with no resolved order falls back to the superclass's choice.
         // An order in FIX state P is included when editable, and any other order when the boolean
         // is set.
         return ! isDebugMode() && Order.isNull( parent)
            ? super.getAdditionalParameterType( data)
            : parent.getFixState() == FixOrderState.P
               ? AdditionalParameterType.INCLUDE_IF_EDITABLE
               : AdditionalParameterType.INCLUDE_IF_BOOLEAN_SET;
      }
   
      @Override
      public void initialize( ClientContext context, Layout layout, int id)
      {
         super.initialize( context, layout, id);
         cellEditor = MiscCellEditor.CHECKBOX_EDITOR;
      }
   
      @Override
      public final TableCellRenderer getRendererFor( CellContext b) {
         return CheckBoxRenderers.DEFAULT;
      }
   
      @Override
      public final void renderValue( CellContext b, Object value, Component c, boolean selected,
                                     boolean focused)

      {
         JCheckBox box = (JCheckBox) c;
         box.setHorizontalAlignment( m_alignment);
         box.setSelected( isSet( value));
         applyColors2( c);
         applyColoringRules( ((TableRow) value).getOrder(), c, layout, selected);
         // The box is disabled whenever the row is not editable, so a read-only attribute still
         // shows its state but cannot be toggled.
         c.setEnabled( isEditable( b, value));
      }
      
      @Override
      public final void renderValue( CellContext b, Object value, Component c, boolean selected)
      {
         renderValue( b, value, c, selected, false);
      }

      @Override
      public void setValue( CellContext b, Object value, Object data)
      {
         TableRow owner = (TableRow) value;
         Boolean on = (Boolean) data;
         Order ord = resolveData( owner);
         ord
            .setAttribute( attribute2.getClass(), on.booleanValue());
   
         // Switching any attribute other than ImbalanceOnly reapplies ImbalanceOnly to the order's
         // updated attributes; the cast to Object makes this an identity comparison.
         if ( ! isDebugMode() && ((Object) this.getAttribute()) != ImbalanceOnly.INSTANCE)
         {
            ImbalanceOnly.INSTANCE.apply( ord, ord.getAttributes());
         }
         applyValue( attribute2, (Boolean) data);
      }
      
      protected static void applyValue( Attribute a, Boolean value) {
         if (isDebugMode() || !(value == null)) {
            boolean set = value.booleanValue();
            if (set)
            {
               if (isDebugMode() || !(a.getSelectorKind() == null)) {
                  // Category NONE needs no selector, so nothing is posted. Otherwise a refresh
                  // task is posted only when the selector has that category unselected. Switching
                  // an attribute off, or passing null, posts nothing.
                  boolean sown = a.getSelectorKind() == SelectorCategory.NONE
                        ? true
                        : !isDebugMode() && getContext().getSelector().isSelected( a.getSelectorKind());
                  if (!sown) {
                     getContext().getTaskQueue().post(new AttributeRefreshTask( a));
                  }
               }
            }
         }
      }

      public boolean isSet( Object data)
      {
         Order parent = ( ((TableRow) data).getOrder());
         return ! isDebugMode() && parent == null
            ? false
            : parent.getAttributes().contains( attribute2.getClass())
               ? true
               : false;
      }

      /** The attribute this column shows. */
      public BooleanAttribute attribute()
      {
         return attribute2;
      }

      /**
       * Whether the row's order holds the given attributes: all of them when requireAll is set,
       * else any one of them. A row without an order holds none.
       */
      public boolean isSet( Object data, boolean requireAll, Attribute[] attributes)
      {
         Order parent = ( ((TableRow) data).getOrder());
         if (parent == null)
            return false;
         for (Attribute a : attributes)
         {
            boolean held = parent.getAttributes().contains( a.getClass());
            if (held && !requireAll)
               return true;
            if (!held && requireAll)
               return false;
         }
         // Once the loop ends with requireAll set, every attribute was held, so the result is true
         // unless the array was empty. Without requireAll, no attribute matched. For example, with
         // {A,B} and only A held, "any" gives true and "all" gives false.
         return requireAll && attributes.length > 0;
      }

      /** Whether the check box of the row shows as selected: its order holds the attribute. */
      public boolean isSelected( jclient.OrderRow row)
      {
         return isSet( row);
      }

      @Override
      public boolean isEditable( CellContext b, Object data)
      {
         TableRow owner = (TableRow) data;
         return (owner.getOrder() != null && attribute2.isEditable( owner.getOrder()) ? true : false);
      }
            
      @Override
      public Object getParameterValue( TableRow data) {
         return BooleanParameter.valueOf( isSet( data));
      }

      @Override
      public CellEditorResult prepareEditor( JTable table, CellContext b, TableRow data)
      {
         // Outside release mode the editor is always prepared. In release mode a row that is not
         // editable gets null, so no editor opens.
         if (!isReleaseMode() || isEditable( b, data))
         {
            if (isReleaseMode() && getCellEditor2() == null)
            {
               setCellEditor2( BooleanParameter.createEditor());
            }
         }
         else
            return null;

         // The editor starts from the row's current check state; 0 is passed for both the row and
         // column index.
         Component c2 = getCellEditor2().getTableCellEditorComponent( table, isSet( data), false, 0, 0);

         return new CellEditorResult( getCellEditor2(), c2);
      }
}
