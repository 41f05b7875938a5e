/*
 * Order-table column for the minimum-quantity attribute, which is optional for an order and edited
 * as text through the shared MiscCellEditor. Edited text is validated first. It is then stored in
 * one of three forms, chosen by the client's fractional price preference and size display type.
 */
package jcolumn;

import norrivio.Attribute;
import norrivio.attribs.MinimumQuantity;

import jclient.Order;
import jclient.OrderRow;

import ji18n.Language;

import talnozo.Fraction;
import talnozo.MarketRules;

import jtable.basic.CellContext;
import jtable.basic.MiscCellEditor;

import feature.market.FaceValueDisplay;
import feature.market.ISizeDisplay;

import jutils.StringUtils;

import trader.common.ValidationException;
import trader.order.OrderMessages;

class MinQuantityColumn extends AttributeColumn {
   @Override
   public boolean isRequired() {
      return false;
   }

   MinQuantityColumn() {
      super(MinimumQuantity.ATTRIBUTE, ColumnType.ATTRIBUTE);
      this.m_alignment = 4;
      this.m_width = 40;
      this.identifier = Language.translate("Min_Quantity_Tip");
      this.cellEditor = MiscCellEditor.DEFAULT;
   }

   @Override
   public Object extractValue(OrderRow row) {
      boolean debugMode = Column.isDebugMode();
      Object result = this.getAttribute();
      if (!debugMode) {
         // With debug mode off, an attribute not set for the row's order gives null instead of the
         // inherited extracted value.
         result = ((Attribute) result).isSetFor(row.getOrder()) ? super.extractValue(row) : null;
      }

      return result;
   }

   @Override
   protected void applyValue(CellContext cellContext, Object rowValue, Object newValue) throws ValidationException {
      OrderRow row = (OrderRow) rowValue;
      boolean releaseMode = Column.isReleaseMode();
      Order order = row.getOrder();
      String text = this.toTrimmedString(newValue);
      this.getAttribute().validate(text, order, order.getCurrency());
      // In release mode there are three cases. With fractional prices enabled, the text is parsed
      // as a face value, normalized by the size display, checked through OrderMessages (a
      // non-empty message throws) and stored as a price. Otherwise, if the size display type is
      // fractional, MarketRules.resolve converts the text. Otherwise the text is stored with the
      // order's current value. Outside release mode nothing is stored after validation.
      boolean fractional = order.getClientContext().getPreferences().isFractionalPriceEnabled();
      if (releaseMode) {
         if (fractional) {
            ISizeDisplay sizeDisplay = order.getClientContext().getSizeDisplay();
            Fraction fraction = FaceValueDisplay.parseFaceValue(text);
            Fraction normalized = sizeDisplay.normalizeFraction(fraction);
            String error = OrderMessages.formatMessage(this.headerText, fraction, text, order);
            if (releaseMode) {
               if (StringUtils.isNotEmpty(error)) {
                  throw new ValidationException(error);
               }

               order.setAttribute(this.getAttribute().getClass(), normalized.toPrice());
            }

            if (releaseMode) {
               return;
            }
         }

         fractional = order.getClientContext().getSizeDisplay().getDisplayType().isFractional();
      }

      if (!releaseMode) {
         return;
      }

      if (fractional) {
         order.setAttribute(this.getAttribute().getClass(), MarketRules.resolve(text, order.getClientContext()));
         if (releaseMode) {
            return;
         }
      }

      order.setAttribute(this.getAttribute().getClass(), text, order.getCurrentValue());
   }
}
