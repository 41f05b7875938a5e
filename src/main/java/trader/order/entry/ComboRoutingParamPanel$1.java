package trader.order.entry;

import feature.selector.SelectorKind;
import norrivio.Attributes;
import norrivio.BooleanAttribute;

import jclient.Order;

import syvivio.IbTypes;

import trader.common.tag.Tag;

final class ComboRoutingParamPanel$1 extends BooleanAttribute
{
   ComboRoutingParamPanel$1(int n, String string, SelectorKind modes, int n2, String string2, Tag tag)
   {
      super(n, string, modes, n2, string2, tag);
   }

   /**
    * Return true if the order uses combo routing with routing value 2.
    *
    * @param o
    *           the order with routing information
    * @param as
    *           the local attributes
    * @param types
    *           the type information
    *
    * @return true, if the attribute applies
    */
   @Override 
public boolean isApplicable(Order o, Attributes as, IbTypes types)
   {
      return (o.getDetails().isComboRouting()) ? (o.getDetails().getRouting().getValue() == 2)
            : false;
   }
}
