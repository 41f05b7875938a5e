/*
 * Checks how OptionExerciseInstructionHolder.readFrom turns a behavior's child orders into an
 * instruction for a position of 10. Children of one kind that add up to the position give that
 * kind's full instruction. A smaller total, mixed kinds or no children give a partial instruction
 * or NONE. The holder is shared within a test, so each read overwrites its choice and quantity.
 */
package norrivio.attribs.exercise;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import feature.optionexercise.data.OptionExerciseMode;
import feature.optionexercise.instruction.OptionExerciseBehavior;
import feature.optionexercise.instruction.OptionExerciseInstruction;
import jalrotor.def.AccountSpec;
import jclient.Contract2;
import jclient.Order;
import jfix.ColumnFilter;
import jfix.FixCharUtil;
import jfix.FixOptionExercise;

/** The exercise instruction of an option position read from its child orders' kinds and sizes. */
class ExerciseInstructionReadTest {

    private static final Contract2 OPT = new Contract2(55, "IBM", ColumnFilter.OPTION, "SMART", "USD");
    private final OptionExerciseInstructionHolder holder = new OptionExerciseInstructionHolder();

    /**
     * Arguments come in pairs of kind and quantity, and the casts fail if a pair is given in the
     * wrong order.
     */
    private OptionExerciseInstruction read(Object... kindAndSize) {
        OptionExerciseBehavior order = new OptionExerciseBehavior(OptionExerciseMode.IMMEDIATE_EXERCISE,
                AccountSpec.NONE, "pos", OPT, FixCharUtil.NONE, null);
        for (int i = 0; i < kindAndSize.length; i += 2) {
            Order child = new Order(OPT);
            child.getAttributes().setOptionExercise((FixOptionExercise) kindAndSize[i]);
            child.setQuantity((Integer) kindAndSize[i + 1]);
            order.getChildren().add(child);
        }
        // The position is set before each read, since full versus partial is judged against it.
        holder.setPosition(10);
        holder.readFrom(order);
        return holder.getChoice();
    }

    @Test
    void childrenOfOneKindCoveringThePositionGiveTheFullInstruction() {
        assertEquals(OptionExerciseInstruction.EXERCISE, read(FixOptionExercise.EXERCISE, 3, FixOptionExercise.EXERCISE, 7));
        // Two exercise children of 3 and 7 cover the position, and their sum of 10 becomes the
        // exercise quantity.
        assertEquals(10, holder.getExerciseQuantity());
        assertEquals(OptionExerciseInstruction.LAPSE, read(FixOptionExercise.LAPSE, 10));
        // Reading a lapse resets the quantity to Integer.MAX_VALUE instead of keeping the earlier
        // 10.
        assertEquals(Integer.MAX_VALUE, holder.getExerciseQuantity()); // nothing carried over
        assertEquals(OptionExerciseInstruction.DO_NOTHING, read(FixOptionExercise.HOLD, 10));
    }

    @Test
    void lessThanThePositionOrMixedKindsArePartial() {
        assertEquals(OptionExerciseInstruction.LAPSE_PARTIAL, read(FixOptionExercise.LAPSE, 4));
        assertEquals(OptionExerciseInstruction.HOLD_PARTIAL, read(FixOptionExercise.HOLD, 2));
        // A hold of 6 and a lapse of 4 reach 10 but mix kinds, so the result is EXERCISE_PARTIAL.
        assertEquals(OptionExerciseInstruction.EXERCISE_PARTIAL, read(FixOptionExercise.HOLD, 6, FixOptionExercise.LAPSE, 4));
        assertEquals(OptionExerciseInstruction.NONE, read());
    }
}
