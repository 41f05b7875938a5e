/*
 * Shows the option positions of one exercise contract in a two-column table where the user edits
 * quantities per series. It then hands the same edited series list to an entry or an instruction
 * dialog, chosen by the exercise option given at construction. The table model writes edits
 * straight into the narrowed PositionList, so the follow-up dialog sees the user's quantities
 * without a copy step.
 */
package trader.exercise.choose;

import feature.selector.menu.ConfirmListener;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Window;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import talrenex.PositionList;

import jfix.FixOptionExercise;

import ji18n.Language;

import jtable.basic.PageColumnModel;

import jutils.BaseDialog;
import jutils.StringUtils;

import trader.exercise.data.ExerciseData;
import trader.exercise.data.ExerciseDataModel;
import trader.exercise.entry.ExerciseEntryDialog;
import trader.exercise.entry.ExerciseInstructionDialog;

public class ExerciseChooseDialog
  extends BaseDialog
{
  private final ExerciseDataModel data;
  private final ExerciseData contract;
  private final PositionList optionSeries;
  private final FixOptionExercise exerciseOption;
  private final PageColumnModel table;

  public ExerciseChooseDialog(Window owner, ExerciseDataModel data,
      ExerciseData contract, PositionList optionSeries, FixOptionExercise exerciseOption)
  {
    super(owner);
    this.data = data;
    this.contract = contract;
    this.exerciseOption = exerciseOption;
    
    setHeader(getHeaderFactory().createHeader(Language.get("AccountOptionsSelect")));

    // Narrows the full series using the contract's getQuantity value and the model's id; the table
    // and the follow-up dialogs share only this narrowed list.
    this.optionSeries = optionSeries.forContract(this.contract.getQuantity(), data.getId());

    this.table = new PageColumnModel(new ExerciseTableModel(this.optionSeries), null);
    this.table.setMinVisibleRows(5);
    this.table.setMaxVisibleRows(15);
    
    JPanel mainPanel = new JPanel(new BorderLayout());
    mainPanel.add(new JScrollPane(this.table), BorderLayout.CENTER);
    setMainComponent(mainPanel);

    
    // pack runs after the main component is set so the size covers the table, and centerOnOwner
    // then uses that final size.
    pack();
    
    centerOnOwner();
  }

  @Override
  public Dimension getPreferredSize()
  {
    // Keeps the layout's computed height but pins the width to 300 pixels.
    Dimension size = super.getPreferredSize();
    size.width = 300;
    return size;
  }

  @Override
  public boolean onOk()
  {
    // Ends any edit in progress so a typed but uncommitted quantity reaches setValueAt before the
    // next dialog reads the series; if the editor rejects its value, the edit is discarded
    // instead.
    if (this.table.isEditing())
    {
      if (!this.table.getCellEditor().stopCellEditing())
        this.table.getCellEditor().cancelCellEditing();
    }

    if (this.exerciseOption == FixOptionExercise.ENTRY) {
      new ExerciseEntryDialog(getOwner(), this.data, this.contract,
    	          this.optionSeries, ConfirmListener.NO_OP_LISTENER).setVisible(true);
    } else if (this.exerciseOption == FixOptionExercise.INSTRUCTION) {
      new ExerciseInstructionDialog(getOwner(), this.data, this.contract,
          this.optionSeries, ConfirmListener.NO_OP_LISTENER).setVisible(true);
    } else {
      // For any other option no follow-up dialog opens, yet the method still returns true.
      StringUtils.logError("Unexpected option exercise:" + this.exerciseOption);
    }

    return true;
  }
}
