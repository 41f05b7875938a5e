package trader.exercise.entry;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import feature.optionexercise.instruction.OptionExerciseOrder;
import feature.selector.menu.ConfirmListener;

import jalrotor.def.AccountSpec;

import jclient.Contract2;

import jfix.FixOptionExercise;

import jsecdef.DerivativeCacheEntry;

import pelbetec.OptionExerciseInstructionAction;

import talrenex.AwayConnectionListener;
import talrenex.PositionList;

import trader.exercise.data.ExerciseData;
import trader.exercise.data.ExerciseDataModel;

/**
 * Sends the exercise instructions of the exercise dialogs: one per account position with a
 * quantity, through the option exercise action. The listener hears OK once every instruction
 * went out, Cancel as soon as one was cancelled or could not be sent; the rest are then not sent.
 */
final class ExerciseSender {

    private ExerciseSender() {
    }

    /** The option contract of the exercise, from its security definition when one was received. */
    static Contract2 contractOf(ExerciseDataModel data, ExerciseData exercise) {
        int conid = exercise.getContractId();
        DerivativeCacheEntry security = data == null ? null : data.getSecurity(conid);
        if (security != null) {
            return new Contract2(conid, security.getSymbol(), security.getSecType(), security.getExchange(), security.getCurrency());
        }
        return new Contract2(conid, exercise.getSymbol(), null, "", "");
    }

    static void send(Window owner, ExerciseDataModel data, ExerciseData exercise, PositionList positions,
            FixOptionExercise action, boolean keepOpen, ConfirmListener listener) {
        List<AwayConnectionListener> chosen = new ArrayList<>();
        for (AwayConnectionListener position : positions) {
            if (position.getQuantity() >= 1) {
                chosen.add(position);
            }
        }
        if (chosen.isEmpty()) {
            listener.onCancel();
            return;
        }
        Contract2 contract = contractOf(data, exercise);
        String name = exercise.getDescription();
        // Problems are shown over the frame the dialog belongs to.
        JFrame frame = owner instanceof JFrame ? (JFrame) owner
                : owner == null ? null : (JFrame) SwingUtilities.getAncestorOfClass(JFrame.class, owner);
        AtomicBoolean cancelled = new AtomicBoolean();
        AtomicInteger remaining = new AtomicInteger(chosen.size());
        ConfirmListener each = new ConfirmListener() {
            @Override
            public void onOK() {
                if (remaining.decrementAndGet() == 0 && !cancelled.get()) {
                    listener.onOK();
                }
            }

            @Override
            public void onCancel() {
                if (cancelled.compareAndSet(false, true)) {
                    listener.onCancel();
                }
            }
        };
        for (AwayConnectionListener position : chosen) {
            int quantity = (int) position.getQuantity();
            OptionExerciseOrder instruction = new OptionExerciseOrder(contract, quantity, exercise.isBuy());
            OptionExerciseInstructionAction.execute(frame, instruction, contract, null, new AccountSpec(position.getAccount()),
                    name, action, Integer.valueOf(quantity), keepOpen, cancelled, each);
        }
    }
}
