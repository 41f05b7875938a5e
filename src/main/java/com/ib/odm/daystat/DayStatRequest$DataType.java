package com.ib.odm.daystat;

/**
 * Kinds of day statistics a day-stat request asks for; toString gives the name used in the
 * request's "request" list.
 */
public enum DayStatRequest$DataType {
  SETTLEMENT_PRICE("settlement");

  private final String code;

  DayStatRequest$DataType(String code) {
    this.code = code;
  }

  public String getCode() {
    return code;
  }

  @Override
  public String toString() {
    return code;
  }
}
