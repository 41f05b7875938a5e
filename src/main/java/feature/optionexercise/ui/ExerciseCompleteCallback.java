/*
 * Runs after the second, lapse-type instruction of a two-instruction exercise is confirmed. If the
 * originating ExerciseConfirmCallback holds a contracts count that StringUtils.isValid accepts,
 * the remaining contracts go to FlagProvider.submitRemaining; otherwise the panel's finishExercise
 * is called with the order source. Cancelling does nothing.
 */
package feature.optionexercise.ui;

import jutils.StringUtils;

import feature.selector.menu.ConfirmListener;

class ExerciseCompleteCallback implements ConfirmListener {
    final ExerciseFallbackCallback parent;

    ExerciseCompleteCallback(ExerciseFallbackCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onOK() {
        StringUtils[] flags = FlagProvider.flags();
        // Two parent links lead back to the ExerciseConfirmCallback that started the chain, and
        // every input is read from it.
        ExerciseConfirmCallback callback = this.parent.parent;
        if (flags != null) {
            if (StringUtils.isValid(callback.contracts)) {
                FlagProvider.submitRemaining(this.parent.parent.parentPanel, this.parent.parent.orderSource, this.parent.parent.attributes, this.parent.parent.accountSpec, this.parent.parent.contractName, Integer.valueOf(this.parent.parent.contracts));
                // Returning here keeps finishExercise from running as well. With a null flags
                // array the count check is skipped and finishExercise always runs.
                if (flags != null) {
                    return;
                }
            }

            callback = this.parent.parent;
        }

        callback.parentPanel.finishExercise(this.parent.parent.orderSource);
    }

    @Override
    public void onCancel() {
    }
}
