/*
 * Order-table column for the MinCompeteSize attribute. It reads the attribute from an order for
 * display, validates edited text and writes it back, and decides whether a row includes the
 * attribute. An unset attribute extracts as null, and the parameter type is always the
 * include-if-not-null constant. In release mode the identifier is built from the account label on
 * first request and then kept in the identifier field.
 */
package jcolumn;

import norrivio.Attribute;
import norrivio.attribs.MinCompeteSize;

import javax.swing.table.TableCellEditor;

import jclient.ClientContext;
import jclient.Order;
import jclient.OrderRow;

import jtable.basic.CellContext;
import jtable.basic.MiscCellEditor;

import qmor.orders.AdditionalParameterType;

import jutils.StringUtils;

import trader.common.ValidationException;
import trader.common.tag.Tags;

public class MinCompeteSizeColumn extends AttributeColumn<MinCompeteSize> {
   public MinCompeteSizeColumn() {
      super(MinCompeteSize.ATTRIBUTE, ColumnType.ATTRIBUTE);
   }

   @Override
   public void initialize(ClientContext context, Layout layout, int id) {
      // The id argument is ignored; the column always initializes with 6379.
      super.initialize(context, layout, 6379);
      this.setAlignment(4);
      this.setWidth(110);
      this.setHeaderText(Tags.CATEGORY.getText());
   }

   @Override
   public String getIdentifier(CellContext cellContext) {
      // In release mode, an empty identifier is built once and stored, so later calls skip the
      // build. It joins the account label with the default label text, or joins two empty strings
      // when there is no label. Outside release mode the field is returned as it is.
      boolean releaseMode = Column.isReleaseMode();
      String result = this.identifier;
      if (releaseMode) {
         if (StringUtils.isEmpty(result)) {
            String label = this.getContext().getSettings().getAccountLabel();
            String text = label;
            if (releaseMode) {
               if (StringUtils.isEmpty(text)) {
                  text = Tags.JOINER.join(new String[]{StringUtils.EMPTY, StringUtils.EMPTY});
               } else {
                  text = Tags.JOINER.join(new String[]{label, Tags.DEFAULT_LABEL.getText()});
               }
            }

            this.setIdentifier(text);
         }

         result = this.identifier;
      }

      return result;
   }

   @Override
   public TableCellEditor getCellEditorFor(CellContext cellContext, Object value) {
      return MiscCellEditor.DEFAULT;
   }

   @Override
   protected void applyValue(CellContext cellContext, Object rowValue, Object newValue) throws ValidationException {
      boolean releaseMode = Column.isReleaseMode();
      OrderRow row = (OrderRow) rowValue;
      Order order;
      if (releaseMode) {
         if (row == null) {
            order = null;
         } else {
            order = row.getOrder();
         }
      } else {
         order = row.getOrder();
      }

      Object source;
      // In release mode an order that Order.isEligible accepts is left unchanged. Otherwise the
      // trimmed new text is validated against the order and its currency, then stored with the
      // order's current value.
      if (releaseMode) {
         if (Order.isEligible(order)) {
            return;
         }

         source = newValue;
      } else {
         source = order;
      }

      String text = this.toTrimmedString(source);
      this.getAttribute().validate(text, order, order.getCurrency());
      order.setAttribute(this.getAttribute().getClass(), text, order.getCurrentValue());
   }

   @Override
   public Object extractValue(OrderRow row) {
      boolean debugMode = Column.isDebugMode();
      Object result = this.getAttribute();
      if (!debugMode) {
         // An attribute that is not set for the row's order yields null instead of the inherited
         // value.
         if (!((MinCompeteSize) result).isSetFor(row.getOrder())) {
            return null;
         }

         result = super.extractValue(row);
      }

      return result;
   }

   @Override
   public AdditionalParameterType getAdditionalParameterType(OrderRow row) {
      return AdditionalParameterType.INCLUDE_IF_NOT_NULL;
   }

   @Override
   public boolean isIncluded(OrderRow row) {
      boolean releaseMode = Column.isReleaseMode();
      boolean included = this.isRelevant(row);
      // In release mode a row must pass isRelevant and also carry this attribute according to
      // hasAttributes. Outside release mode isRelevant alone decides.
      if (releaseMode) {
         if (!included) {
            return false;
         }

         included = this.hasAttributes(row, false, new Attribute[]{this.getAttribute()});
      }

      if (!releaseMode) {
         return included;
      }

      if (included) {
         return true;
      }

      return false;
   }
}
