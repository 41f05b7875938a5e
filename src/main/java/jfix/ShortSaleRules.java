package jfix;

import feature.combo.position.ComboPositionAggregation;

import jalrotor.def.AccountSpec;

import jtable.row.PositionCalculator;

import jutils.Quantity;

/** Which sales need no short sale: those the account covers with a long position. */
public final class ShortSaleRules {

  private ShortSaleRules() {
  }

  /** True when the account holds a long position in the contract, so a sale of it can be a long sale; false without a session. */
  public static boolean canSellLong(String accountId, ExchangeInfo info) {
    if (info == null || info.getConid() <= 0 || !jclient.ClientContext.hasInstance()) {
      return false;
    }
    AccountSpec account = AccountSpec.resolve(accountId);
    if (account == AccountSpec.EMPTY) {
      return false;
    }
    Quantity position = PositionCalculator.getPositionForConid(info.getConid(), account, ComboPositionAggregation.NONE);
    return Quantity.isSet(position) && position.isPositive();
  }
}
