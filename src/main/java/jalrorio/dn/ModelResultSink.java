package jalrorio.dn;

import app.marketdata.MarketDataType;

import optionmodel.DataSink;
import optionmodel.EquityOptionModel$CalculationMode;
import optionmodel.MarketDataEvent;

/**
 * Takes the option model results of a leg, in the calculation's mode, and tells the calculation
 * of each of them.
 */
class ModelResultSink implements DataSink {
    final TypeSelectAction owner;
    private final EquityOptionModel$CalculationMode mode;

    ModelResultSink( DeltaCalculator owner) {
        this( owner, DeltaCalculator.getMode( owner));
    }

    ModelResultSink( TypeSelectAction owner, EquityOptionModel$CalculationMode mode) {
        this.owner = owner;
        this.mode = mode;
    }

    /** Model results come from the top of the book. */
    @Override
    public boolean accepts( MarketDataType type) {
        return type == MarketDataType.TOP;
    }

    @Override
    public void onMarketData( MarketDataEvent event) {
        owner.notifyUpdate( "model");
    }

    @Override
    public EquityOptionModel$CalculationMode getCalculationMode() {
        return mode;
    }

    @Override
    public String toString() {
        return "model results for " + owner;
    }
}
