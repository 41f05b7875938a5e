/*
 * Holds one currency's cash balance for an account. It judges the balance significant by
 * converting it to the base currency with the client's current exchange rate.
 */
package portfolio.model;

import jalrotor.def.AccountSpec;

import jclient.ClientContext;

import talnozo.MarketRules;

import portfolio.CurrencyPosition;

class LightWeightCurrencyPosition implements CurrencyPosition {
  private final AccountSpec account;
  private final String currency;
  private final double cash;

  @Override
  public String getCurrency() {
    return currency;
  }

  @Override
  public AccountSpec getAccount() {
    return account;
  }

  @Override
  public double getCash() {
    return cash;
  }

  public LightWeightCurrencyPosition(AccountSpec account,
                                     String currency,
                                     double cash) {
    this.account = account;
    this.currency = currency;
    this.cash = cash;
  }

  @Override
  public boolean isSignificant() {
    // With cash -40 and rate 1.5 the base amount is 60. It counts as significant when the default
    // market minimum is at most 60.
    var baseAmount = Math.abs(cash * getBaseRate());
    return baseAmount >= MarketRules.DEFAULT.getMinValue();
  }

  @Override
  public double getBaseRate() {
    // The rate is fetched on each call, so results follow the account manager's current rates.
    return ClientContext.instance()
            .getAccountManager()
            .getExchangeRate(currency);
  }

  @Override
  public String toString() {
    return String.format("LightWeightCurrencyPosition: account %s " +
            "currency %s cash %s", getAccount(), getCurrency(), getCash());
  }
}
