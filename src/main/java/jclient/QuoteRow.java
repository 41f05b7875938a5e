package jclient;

/** Marks a row of a quote page: a contract with its market data, not an order or a position. */
public interface QuoteRow {
}
