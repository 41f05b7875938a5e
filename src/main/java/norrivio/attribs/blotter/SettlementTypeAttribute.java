package norrivio.attribs.blotter;

import feature.selector.SelectorCategory;

import jclient.Order;

import norrivio.CharacterAttribute;

import syvivio.SessionKind;

/**
 * How the order's trade settles (regular, cash, next day ...); sent as FIX SettlType (63).
 */
public class SettlementTypeAttribute extends CharacterAttribute {

  public static final SettlementTypeAttribute INSTANCE = new SettlementTypeAttribute();

  public SettlementTypeAttribute() {
    super(-1, SessionKind.STANDARD, SelectorCategory.ORDER, 63, "", null);
  }

  /** Whether the user may change the settlement type of the order. */
  public boolean canEdit(Order order) {
    return isApplicable(order) && isEditable(order, null, (syvivio.IbTypes) null);
  }

  /** Whether the order carries a settlement type of its own, kept with its FIX fields. */
  @Override
  public boolean isSet(Order order) {
    String code = order == null ? null : order.getFixFields().getSettlementType();
    return code != null && !code.isEmpty();
  }

  /** Whether the order settles by the default type where it sets none. */
  public boolean hasDefault(Order order) {
    return order != null && isSupported(order);
  }
}
