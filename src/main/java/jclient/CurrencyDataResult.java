package jclient;

/** Receives values per account once a request for them completed. */
@FunctionalInterface
public interface CurrencyDataResult extends jalrotor.models.Callback<PositionMap> {

    @Override
    void execute( PositionMap values);
}
