/*
 * Runs after the first instruction from ExerciseConfirmCallback is confirmed. When both
 * instructions exist, it sends the fallback instruction as LAPSE with keepOpen and chains
 * ExerciseCompleteCallback, which does the final step. Otherwise it ends the sequence here,
 * submitting the remaining contracts when the count is valid and calling finishExercise when it is
 * not.
 */
package feature.optionexercise.ui;

import jfix.FixOptionExercise;

import pelbetec.OptionExerciseInstructionAction;

import jutils.StringUtils;

import feature.selector.menu.ConfirmListener;

class ExerciseFallbackCallback implements ConfirmListener {
    final ExerciseConfirmCallback parent;

    ExerciseFallbackCallback(ExerciseConfirmCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onOK() {
        StringUtils[] flags = FlagProvider.flags();
        ExerciseConfirmCallback callback = this.parent;
        if (flags != null) {
            // With a null flags array all checks are skipped and control goes straight to
            // finishExercise.
            if (callback.exerciseInstruction != null) {
                callback = this.parent;
                if (flags != null) {
                    // Both instructions present: send the second one after the first
                    if (callback.fallbackInstruction != null) {
                        OptionExerciseInstructionAction.execute(this.parent.parentPanel.getParentFrame(), this.parent.fallbackInstruction, this.parent.orderSource.getContract(), this.parent.attributes, this.parent.accountSpec, this.parent.contractName, FixOptionExercise.LAPSE, Integer.valueOf(this.parent.fallbackInstruction.getQuantity()), this.parent.keepOpen, this.parent.cancelFlag, new ExerciseCompleteCallback(this));
                        // Returning leaves the final submit-or-finish step to
                        // ExerciseCompleteCallback, so it runs once, after the second send.
                        if (flags != null) {
                            return;
                        }
                    }

                    callback = this.parent;
                }
            } else {
                callback = this.parent;
            }
        }

        if (flags != null) {
            // A valid contracts count leads to submitRemaining and an early return, so
            // finishExercise is reached only for an invalid count.
            if (StringUtils.isValid(callback.contracts)) {
                FlagProvider.submitRemaining(this.parent.parentPanel, this.parent.orderSource, this.parent.attributes, this.parent.accountSpec, this.parent.contractName, Integer.valueOf(this.parent.contracts));
                if (flags != null) {
                    return;
                }
            }

            callback = this.parent;
        }

        callback.parentPanel.finishExercise(this.parent.orderSource);
    }

    @Override
    public void onCancel() {
    }
}
