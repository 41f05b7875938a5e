/*
 * Character attribute that exists only on the client side: it is never displayed, never persisted
 * and never transmitted with an order. ZERO provides a shared '0' character constant.
 */
package norrivio.attribs;

import feature.selector.SelectorCategory;

import norrivio.CharacterAttribute;

import jclient.Order;

import syvivio.SessionKind;

public class ElectronicBlotterTicket extends CharacterAttribute {

  public static final ElectronicBlotterTicket INSTANCE = new ElectronicBlotterTicket();
  public static final char ZERO = '0';

  public ElectronicBlotterTicket() {
    super(8161, SessionKind.NONE, SelectorCategory.COMMON, -1, "", trader.common.tag.Tags.EMPTY);
  }


  @Override
  public boolean isDisplayed(Order o) {
    return false;
  }

  @Override
  public boolean isPersistent() {
    return false;
  }

  @Override
  public boolean isTransmitted(Order order) {
    return false;
  }
}
