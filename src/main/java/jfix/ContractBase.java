package jfix;

/** The basic view of a contract: its identity on its exchange, as ExchangeInfo gives it. */
public interface ContractBase extends ExchangeInfo {
}
