package feature.optionexercise.instruction;

/**
 * Observer the behavior attaches to its child orders; order updates go to the behavior as in
 * {@link OrderObserver}.
 */
class FinancialValue extends OrderObserver {

    FinancialValue(OptionExerciseBehavior behavior) {
        super(behavior);
    }
}
