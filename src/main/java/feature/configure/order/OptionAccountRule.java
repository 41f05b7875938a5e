/*
 * Rule for an order default's option account number, tied to OptionAcctAttrib's exact class. It
 * takes part only when the inherited check passes and the column filter is not
 * ColumnFilter.NO_OPTION_ACCOUNT.
 */
package feature.configure.order;

import norrivio.Attribute;
import norrivio.attribs.OptionAcctAttrib;

import jfix.ColumnFilter;

import belvalio.OrderDefault;

import jutils.StringUtils;

import trader.common.tag.Tag;

final class OptionAccountRule extends ValueOrder {
   OptionAccountRule(Tag tag) {
      super(tag);
   }

   @Override
   protected Object getValue(OrderDefault orderDefault) {
      return new Integer(orderDefault.getOptionAccount());
   }

   @Override
   public void copyTo(OrderDefault source, OrderDefault target) {
      target.setOptionAccount(source.getOptionAccount());
   }

   @Override
   public boolean isApplicable(OrderDefault orderDefault) {
      // While the cache is null, an inherited false gives false. Otherwise the NO_OPTION_ACCOUNT
      // test is inverted: that filter gives false and any other filter, null included, gives true.
      // With a cache set, only the inherited result is returned.
      StringUtils[] cache = OrderRule.getCache();
      boolean applicable = super.isApplicable(orderDefault);
      if (cache == null) {
         if (!applicable) {
            return false;
         }

         applicable = ColumnFilter.NO_OPTION_ACCOUNT.equals(orderDefault.getColumnFilter());
      }

      if (cache != null) {
         return applicable;
      } else {
         if (!applicable) {
            return true;
         } else {
            applicable = false;
            return applicable;
         }
      }
   }

   @Override
   public boolean appliesTo(Attribute<?> attribute) {
      return attribute.getClass() == OptionAcctAttrib.INSTANCE.getClass();
   }
}
