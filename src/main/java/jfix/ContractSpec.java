package jfix;

/** A contract described by its fields, as a security definition request names it. */
public interface ContractSpec {
    String getSymbol();

    ColumnFilter getSecType();

    String getExchange();

    String getCurrency();

    String getExpiry();

    double getStrike();

    char getPutCall();

    String getMultiplier();
}
