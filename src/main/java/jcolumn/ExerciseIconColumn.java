package jcolumn;

import java.awt.Component;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.Icon;
import javax.swing.JOptionPane;

import feature.optionexercise.instruction.OptionExerciseInstruction;

import jclient.ClientContext;
import jclient.Contract2;

import jcolumn.exercise.ExerciseInstructionSource;

import jtable.row.CellAction;

import pelbetec.selection.SelectionContext;

import trader.common.Icons;

/**
 * The exercise icon in the position cell of option rows that may take an exercise instruction. A
 * click asks for the instruction and keeps it with the row.
 */
public class ExerciseIconColumn implements CellAction {

    /** The rows the icon was last drawn for, by contract id, so a click finds its row. */
    private final Map<Integer, ExerciseInstructionSource> rows = new ConcurrentHashMap<>();
    private volatile ClientContext context;

    /** The session the instructions are entered in. */
    public void setContext(ClientContext context) {
        this.context = context;
    }

    public ClientContext getContext() {
        return context != null ? context : ClientContext.getInstance();
    }

    /** Whether the row shows the icon: an option the instruction may be given for. */
    public boolean isApplicable(ExerciseInstructionSource row) {
        if (row == null || !row.isExercisable()) {
            return false;
        }
        rows.put(row.getConId(), row);
        return true;
    }

    public Icon getExerciseIcon() {
        return Icons.OPTIONS.getIcon();
    }

    /** The tooltip of the icon: the instruction given so far. */
    public String getTooltip(ExerciseInstructionSource row) {
        OptionExerciseInstruction instruction = row == null ? null : row.getInstruction();
        return instruction == null || instruction == OptionExerciseInstruction.NONE
                ? "Click to enter an exercise instruction"
                : "Exercise instruction: " + instruction + " (click to change)";
    }

    @Override
    public void handleAction(SelectionContext selection, Contract2 contract) {
        ExerciseInstructionSource row = contract == null ? null : rows.get(contract.getConid());
        if (row == null) {
            return;
        }
        Component parent = java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
        OptionExerciseInstruction current = row.getInstruction();
        Object choice = JOptionPane.showInputDialog(parent, "Exercise instruction for " + contract.getSymbol() + ":",
                "Exercise", JOptionPane.QUESTION_MESSAGE, getExerciseIcon(), OptionExerciseInstruction.values(),
                current == null ? OptionExerciseInstruction.NONE : current);
        if (!(choice instanceof OptionExerciseInstruction) || !(row instanceof jalrotor.portfolio.PortfolioPosition)) {
            return;
        }
        jalrotor.portfolio.PortfolioPosition position = (jalrotor.portfolio.PortfolioPosition) row;
        jalrotor.portfolio.PositionTableModel model = jalrotor.portfolio.PositionTableModel.getInstance();
        if (model != null) {
            model.setExerciseInstruction(position, (OptionExerciseInstruction) choice, Math.abs(position.getQuantity()));
        }
    }
}
