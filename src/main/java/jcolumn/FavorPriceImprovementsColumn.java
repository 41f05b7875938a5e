/*
 * Boolean order-attribute column that reports whether favor price improvements is set on an order.
 * isSet needs both the attribute's class present among the order's attributes and the
 * FavorPriceImprovements instance enabled for that order. isApplicable limits the column to
 * extended-flavour rows that carry the attribute.
 */
package jcolumn;

import norrivio.Attribute;
import norrivio.attribs.FavorPriceImprovements;

import jclient.Order;
import jclient.OrderRow;

import ji18n.Language;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

public class FavorPriceImprovementsColumn
    extends BooleanAttributeColumn {

  @Override
  public Tag attributeTag() {
    return Tags.FAVOR_PRICE_IMPROVEMENTS;
  }

  public FavorPriceImprovementsColumn() {
    super(FavorPriceImprovements.INSTANCE, ColumnType.ORDER_ATTRIBUTES);
    setIdentifier(Language.get("FavorPriceImprovements_Column_Tip"));
    setHeaderText(Language.get("Favor_price_improvements"));
  }

  @Override
  public boolean isSet(Object dataObject) {
    // The data object must be an OrderRow; a row without an order reports unset.
    Order order = ((OrderRow)dataObject).getOrder();
    return order != null &&
        order.getAttributes().contains(getAttribute().getClass()) &&
        FavorPriceImprovements.INSTANCE.isEnabled(order);
  }

  @Override
  public String getTooltip(OrderRow dataObject) {
    return Tags.FAVOR_PRICE_IMPROVEMENTS_TOOLTIP.getText();
  }

  @Override
  public boolean isApplicable(OrderRow row) {
    // Both checks must hold: an extended-flavour row, plus the hasAttributes test for this
    // column's attribute.
    return isExtendedFlavour(row) && super.hasAttributes(row, false, new Attribute[] {getAttribute()});
  }

}
