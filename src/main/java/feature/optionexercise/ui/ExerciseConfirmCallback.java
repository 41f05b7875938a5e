/*
 * Holds everything needed to send an option exercise instruction once the user confirms, and is
 * the first step of a callback chain. onOK sends one instruction through
 * OptionExerciseInstructionAction.execute and passes an ExerciseFallbackCallback wrapping this
 * object. That callback may send the fallback instruction and chain ExerciseCompleteCallback; the
 * last step either submits remaining contracts or calls finishExercise. Later steps read the
 * fields below through their parent links, so they must stay set for the whole chain. Cancelling
 * does nothing.
 */
package feature.optionexercise.ui;

import jalrotor.def.AccountSpec;

import norrivio.Attributes;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JFrame;

import jclient.Contract2;

import jfix.FixOptionExercise;

import pelbetec.OptionExerciseInstructionAction;

import jutils.StringUtils;

import feature.optionexercise.instruction.OptionExerciseBehavior;
import feature.optionexercise.instruction.OptionExerciseOrder;
import feature.selector.menu.ConfirmListener;

class ExerciseConfirmCallback implements ConfirmListener {
    /**
     * Sent first when present; whether it is null also decides between EXERCISE and LAPSE for the
     * first send.
     */
    final OptionExerciseOrder exerciseInstruction;
    /**
     * Sent alone when exerciseInstruction is null, or second (as LAPSE) by
     * ExerciseFallbackCallback when both are present.
     */
    final OptionExerciseOrder fallbackInstruction;
    final OptionExerciseBehavior orderSource;
    final Attributes attributes;
    final AccountSpec accountSpec;
    final String contractName;
    /**
     * Option flag sent with exerciseInstruction.
     */
    final boolean useFallback;
    /**
     * Option flag sent with fallbackInstruction, both when it goes alone and when it follows the
     * exercise instruction.
     */
    final boolean keepOpen;
    /**
     * The same AtomicBoolean is handed to every execute call in the chain.
     */
    final AtomicBoolean cancelFlag;
    /**
     * Checked with StringUtils.isValid at the end of the chain; a valid count sends the remaining
     * contracts through FlagProvider.submitRemaining instead of calling finishExercise.
     */
    final int contracts;
    /**
     * Supplies the parent frame for every send and receives the final finishExercise or
     * submitRemaining call.
     */
    final FlagProvider parentPanel;

    ExerciseConfirmCallback(FlagProvider parentPanel, OptionExerciseOrder exerciseInstruction, OptionExerciseOrder fallbackInstruction, OptionExerciseBehavior orderSource, Attributes attributes, AccountSpec accountSpec, String contractName, boolean useFallback, boolean keepOpen, AtomicBoolean cancelFlag, int contracts) {
        this.parentPanel = parentPanel;
        this.exerciseInstruction = exerciseInstruction;
        this.fallbackInstruction = fallbackInstruction;
        this.orderSource = orderSource;
        this.attributes = attributes;
        this.accountSpec = accountSpec;
        this.contractName = contractName;
        this.useFallback = useFallback;
        this.keepOpen = keepOpen;
        this.cancelFlag = cancelFlag;
        this.contracts = contracts;
    }

    @Override
    public void onOK() {
        StringUtils[] flags = FlagProvider.flags();
        JFrame frame = this.parentPanel.getParentFrame();
        OptionExerciseOrder instruction;
        // With a non-null flags array, the exercise instruction is preferred and the fallback is
        // used only when it is null. With a null array the fallback is always sent.
        if (flags != null) {
            if (this.exerciseInstruction != null) {
                instruction = this.exerciseInstruction;
            } else {
                instruction = this.fallbackInstruction;
            }
        } else {
            instruction = this.fallbackInstruction;
        }

        Contract2 contract = this.orderSource.getContract();
        Attributes attributes = this.attributes;
        AccountSpec accountSpec = this.accountSpec;
        String contractName = this.contractName;
        // The type depends only on exerciseInstruction: EXERCISE when it is set, LAPSE when it is
        // null.
        FixOptionExercise exercise = this.exerciseInstruction != null ? FixOptionExercise.EXERCISE : FixOptionExercise.LAPSE;
        OptionExerciseOrder quantitySource;
        // Chosen by the same rule as the instruction above, so the quantity always belongs to the
        // instruction being sent.
        if (flags != null) {
            if (this.exerciseInstruction != null) {
                quantitySource = this.exerciseInstruction;
            } else {
                quantitySource = this.fallbackInstruction;
            }
        } else {
            quantitySource = this.fallbackInstruction;
        }

        Integer quantity = quantitySource.getQuantity();
        boolean option;
        // useFallback goes with the exercise instruction and keepOpen with the fallback; with a
        // null flags array keepOpen is always used.
        if (flags != null) {
            if (this.exerciseInstruction != null) {
                option = this.useFallback;
            } else {
                option = this.keepOpen;
            }
        } else {
            option = this.keepOpen;
        }

        // The new ExerciseFallbackCallback receives this object, so the next step can read every
        // field above.
        OptionExerciseInstructionAction.execute(frame, instruction, contract, attributes, accountSpec, contractName, exercise, quantity, option, this.cancelFlag, new ExerciseFallbackCallback(this));
    }

    @Override
    public void onCancel() {
    }
}
