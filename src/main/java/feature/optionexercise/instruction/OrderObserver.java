/*
 * Hands Order updates to OptionExerciseBehavior.onChildEvent together with the owning behavior,
 * but only while OptionExerciseInstruction flags are set; every other argument, and every update
 * without flags, is logged as unexpected.
 */
package feature.optionexercise.instruction;

import java.util.Observable;
import java.util.Observer;

import jclient.Order;

import jutils.StringUtils;

/**
 * Forwards order updates to the owning {@link OptionExerciseBehavior}.
 *
 */
class OrderObserver implements Observer {
    final OptionExerciseBehavior optionExerciseBehavior;

    OrderObserver(OptionExerciseBehavior optionExerciseBehavior) {
        this.optionExerciseBehavior = optionExerciseBehavior;
    }
    
    @Override
    public void update(Observable o, Object arg) {
        if (OptionExerciseInstruction.getFlags() != null) {
            if (arg instanceof Order) {
                OptionExerciseBehavior.onChildEvent(optionExerciseBehavior, (Order) arg);
                return;
            }
        }
        
        StringUtils.logError("Unexpected order observer arg:" + arg);
    }
}
