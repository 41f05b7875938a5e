package pelbetec;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import feature.optionexercise.instruction.OptionExerciseOrder;
import feature.selector.menu.ConfirmListener;

import jalrotor.def.AccountSpec;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jclient.OrderCreator;

import jfix.FixOptionExercise;

import norrivio.Attributes;

import jutils.StringUtils;

import trader.common.tag.Tags;
import trader.order.OrderKind;
import trader.order.OrderRouter;

/**
 * Sends one option exercise instruction to the server: an order for the option contract, of the
 * instruction's side and quantity, in the account, whose attributes carry the exercise action
 * (exercise or lapse). The callback is told OK once the instruction went out, Cancel when the
 * user cancelled meanwhile or it could not be sent.
 */
public final class OptionExerciseInstructionAction {

    private OptionExerciseInstructionAction() {
    }

    /**
     * Sends the instruction.
     *
     * @param frame where problems are shown
     * @param attributes attributes the exercise order takes over; may be null
     * @param contractName the option's name, for messages
     * @param keepOpen whether the position is kept open where the instruction does not cover it;
     *        passed with the order as its submit option
     * @param cancelFlag set when the user cancelled the exercise; nothing is sent then
     */
    public static void execute(JFrame frame, OptionExerciseOrder instruction, Contract2 contract, Attributes attributes,
            AccountSpec account, String contractName, FixOptionExercise exercise, Integer quantity, boolean keepOpen,
            AtomicBoolean cancelFlag, ConfirmListener callback) {
        if (cancelFlag != null && cancelFlag.get()) {
            callback.onCancel();
            return;
        }
        OrderCreator creator = new OrderCreator(OrderKind.DEFAULT);
        if (attributes != null) {
            creator.getAttributes().putAll(attributes);
        }
        creator.getAttributes().setOptionExercise(exercise);
        creator.setSide(instruction.isBuy() ? Order.BUY : 'S');
        creator.setQuantity(quantity == null ? instruction.getQuantity() : quantity.intValue());
        if (account != null) {
            creator.setAccount(account);
        }
        OrderRouter router = ClientContext.getInstance().getOrderService();
        router.createOrder(contract, creator, (order, notice) -> {
            boolean sent = order != null && notice == null && (cancelFlag == null || !cancelFlag.get())
                    && router.submit(order, Boolean.valueOf(keepOpen));
            SwingUtilities.invokeLater(() -> {
                if (sent) {
                    callback.onOK();
                    return;
                }
                if (cancelFlag == null || !cancelFlag.get()) {
                    String reason = notice != null ? notice : Tags.EXERCISE.getText() + " " + Tags.FAILED.getText();
                    StringUtils.showMessage(frame, contractName + ": " + reason);
                }
                callback.onCancel();
            });
        });
    }
}
