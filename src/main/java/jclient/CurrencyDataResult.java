package jclient;

/** Receives values per account once a request for them completed. */
@FunctionalInterface
public interface CurrencyDataResult {

    void execute( PositionMap values);
}
