/*
 * Builds an option contract with one subject-to-approval exercise instruction valued 1.5 and no
 * dividend data. A local row type supplies that contract and instruction list, and DataSource must
 * still return a non-null tooltip for it.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import feature.optionexercise.instruction.OptionExerciseInstruction;
import jclient.Contract2;
import jcolumn.exercise.ExerciseInstructionGroup;
import jcolumn.exercise.ExerciseInstructionState;
import jfix.ColumnFilter;

/** The exercise icon's tooltip, which describes the exercise instructions of a row. */
class ExerciseTooltipTest {

    @Test
    void approvalInstructionWithoutDividendDataStillGetsATip() {
        Contract2 option = new Contract2(9811, "OPTA", ColumnFilter.OPTION, "SMART", "USD");
        ExerciseInstructionState state = new ExerciseInstructionState(option, OptionExerciseInstruction.SUBJECT_TO_APPROVAL, 9811);
        state.setValue(1.5);
        // A local class lets the test combine ExchangeCurrency and ExerciseInstructionGroup
        // without any table row type.
        class Row implements ExchangeCurrency, ExerciseInstructionGroup {
            @Override public Contract2 getContract() { return option; }
            @Override public List<ExerciseInstructionState> getInstructions() { return List.of(state); }
        }
        assertNotNull(new DataSource().getTooltip(new Row()));
    }
}
