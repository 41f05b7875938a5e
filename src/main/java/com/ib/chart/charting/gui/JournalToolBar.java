package com.ib.chart.charting.gui;

import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;

import jclient.Contract2;

/**
 * Number format of the prices of a contract: values are formatted by the contract's market rules,
 * so they show the contract's price increments (such as fractions). Without a valid contract the
 * default number format is used.
 */
public class JournalToolBar extends NumberFormat {

  private static final long serialVersionUID = 1L;

  private final transient Contract2 contract;
  private final NumberFormat fallback = NumberFormat.getNumberInstance();

  public JournalToolBar(Contract2 contract) {
    this.contract = contract;
  }

  public Contract2 getContract() {
    return contract;
  }

  @Override
  public StringBuffer format(double number, StringBuffer toAppendTo, FieldPosition pos) {
    if (contract != null && !Contract2.isInvalid(contract) && contract.getMarketRules() != null) {
      return toAppendTo.append(contract.getMarketRules().formatPrice(number, contract));
    }
    return fallback.format(number, toAppendTo, pos);
  }

  @Override
  public StringBuffer format(long number, StringBuffer toAppendTo, FieldPosition pos) {
    return format((double) number, toAppendTo, pos);
  }

  @Override
  public Number parse(String source, ParsePosition parsePosition) {
    return fallback.parse(source, parsePosition);
  }
}
