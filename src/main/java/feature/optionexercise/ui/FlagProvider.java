package feature.optionexercise.ui;

import java.util.function.Consumer;

import javax.swing.JFrame;

import jalrotor.def.AccountSpec;

import norrivio.Attributes;

import jutils.StringUtils;

import feature.optionexercise.instruction.OptionExerciseBehavior;

/**
 * Guard arrays the option exercise views read before acting. An instance stands for the exercise
 * panel the confirmation callbacks report to: the frame their dialogs open over and what is done
 * once an exercise is finished.
 */
final class FlagProvider {

    // Non-null, so the callers keep their normal branch.
    private static final StringUtils[] GUARDS = new StringUtils[0];

    private final JFrame parentFrame;
    private final Consumer<OptionExerciseBehavior> onFinish;

    private FlagProvider() {
        this(null, null);
    }

    /** A panel whose dialogs open over the frame and that runs onFinish for each finished order. */
    FlagProvider(JFrame parentFrame, Consumer<OptionExerciseBehavior> onFinish) {
        this.parentFrame = parentFrame;
        this.onFinish = onFinish;
    }

    /** The frame the exercise dialogs open over; null for the main window. */
    JFrame getParentFrame() {
        return parentFrame;
    }

    /** Tells the order's listeners its exercise is done and hands it to the panel. */
    void finishExercise(OptionExerciseBehavior order) {
        if (order == null) {
            return;
        }
        order.notifyChanged();
        if (onFinish != null) {
            onFinish.accept(order);
        }
    }

    /**
     * Sends the instruction order for the contracts neither exercised nor lapsed, with the given
     * attributes and account, and finishes the exercise. Nothing is sent for no contracts.
     */
    static void submitRemaining(FlagProvider panel, OptionExerciseBehavior order, Attributes attributes,
            AccountSpec account, String contractName, Integer contracts) {
        if (order != null && contracts != null && contracts.intValue() > 0) {
            if (attributes != null) {
                order.getAttributes().putAll(attributes);
            }
            if (account != null) {
                order.setAccount(account);
            }
            order.setQuantity(contracts.intValue());
            order.submitRequest(contracts + " " + contractName);
        }
        panel.finishExercise(order);
    }

    static StringUtils[] flags() {
        return GUARDS;
    }

    static StringUtils[] getGuards() {
        return GUARDS;
    }

    static StringUtils[] getFrozenFlag() {
        return GUARDS;
    }
}
