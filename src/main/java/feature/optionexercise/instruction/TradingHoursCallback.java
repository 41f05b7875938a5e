package feature.optionexercise.instruction;

import feature.combo.RequestCallback;
import feature.combo.TradingHours;

/** Stores the trading hours of the exercised contract in the behaviour once they arrive. */
class TradingHoursCallback implements RequestCallback {
    private final OptionExerciseBehavior owner;

    TradingHoursCallback(OptionExerciseBehavior owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(TradingHours hours) {
        if (hours != null) {
            owner.setLhKey(hours);
        }
    }
}
