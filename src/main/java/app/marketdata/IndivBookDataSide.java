package app.marketdata;

/** The side of the book a deep book entry belongs to. */
public enum IndivBookDataSide
{
  BID,
  ASK,
  NONE
}
