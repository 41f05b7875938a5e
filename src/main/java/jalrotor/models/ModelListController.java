/*
 * Swing helper that guards UI-triggered work with a busy flag and builds GridBagConstraints for
 * common layouts. runGuarded drops a task while another holds the flag. The flag is cleared at
 * once when there is no model, or later through a task posted to the event queue. runAsync and the
 * listener wrappers carry this controller, and runGuardedOn exposes runGuarded to those wrappers.
 */
package jalrotor.models;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;

import jutils.StringUtils;

public class ModelListController {

  public void setBusy (boolean value) {
    busy = value;
  }

  public static final ListSelectionListener SELECTION_LISTENER = new Checks();

  private final EventTypeMapping model;
  /**
   * Set while a guarded task runs and until resetBusy clears it; setBusy writes it directly.
   */
  private boolean busy;

  public ModelListController(EventTypeMapping model) {
    this.model = model;
  }

  public void runAsync(Runnable task) {
    // The task is passed to invokeLater wrapped with this controller.
    StringUtils.invokeLater(new RunGuardedTask(this, task));
  }

  private void runGuarded (Runnable task) {
    // A task arriving while busy is discarded, not queued.
    if (busy) return;
    try {
      busy = true;
      task.run();
      // resetBusy runs only on normal completion; a failure clears the flag directly and is
      // rethrown wrapped in RuntimeException.
      resetBusy();
    } catch (Throwable e) {
      busy = false;
      throw new RuntimeException(e);
    }
  }

  private void resetBusy () {
    // Without a model the flag clears at once; with one, a ResetBusyTask is posted via invokeLater
    // behind events already queued.
    if (model == null) {
      busy = false;
      return;
    }
    SwingUtilities.invokeLater(new ResetBusyTask(this));
  }

  /** Runs the task unless the controller is busy; for the wrappers of this package. */
  static void runGuardedOn(ModelListController controller, Runnable task) {
    controller.runGuarded(task);
  }

  public void addSelectionListener(JList listUI, ListSelectionListener selectionListener) {
    listUI.addListSelectionListener(new SelectionRelay(this, selectionListener));
  }

  public void addButtonListener(JButton button, ActionListener listener) {
    button.addActionListener(new ComboActionWrapper(this, listener));
  }

  public void addComboListener(JComboBox comboUI, ActionListener listener) {
    comboUI.addActionListener(new ComboActionWrapper(this, listener));
  }

  /**
   * Column helpers place the next component at gridx equal to the current component count in row
   * 0; this one gives weight 1 and fills both ways.
   */
  public static GridBagConstraints columnConstraints(Container container) {
    return new GridBagConstraints(container.getComponentCount(), 0, 1, 1, 1.0, 1.0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
        new Insets(0, 0, 0, 0), 0, 0);
  }
  /**
   * Same column placement, but with no weight, no fill and 4-pixel left and right insets.
   */
  public static GridBagConstraints paddedColumnConstraints(Container container) {
    return new GridBagConstraints(container.getComponentCount(), 0, 1, 1,
        0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
        new Insets(0, 4, 0, 4), 0, 0);
  }

  /**
   * Row helpers stack in column 0 with gridy equal to the component count, so a container holding
   * 2 components places the next one at row 2; this one has no weight and no fill.
   */
  public static GridBagConstraints rowConstraints(Container container) {
    return new GridBagConstraints(0, container.getComponentCount(), 1, 1,
        0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
        new Insets(0,0,0,0), 0, 0);
  }

  /**
   * Like rowConstraints but fills both ways, still with zero weight.
   */
  public static GridBagConstraints fillRowConstraints(Container container) {
    return new GridBagConstraints(0, container.getComponentCount(), 1, 1,
        0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
        new Insets(0,0,0,0), 0, 0);
  }

  /**
   * Explicit cell with weight 1 in both directions and the caller's fill value.
   */
  public static GridBagConstraints cellConstraints(int col, int row, int fill) {
    return new GridBagConstraints(col, row, 1, 1,
        1, 1, GridBagConstraints.NORTHWEST, fill,
        new Insets(0,0,0,0), 0, 0);
  }

  /**
   * Explicit cell with no weight and no fill.
   */
  public static GridBagConstraints cellConstraintsAt(int col, int row) {
    return new GridBagConstraints(col, row, 1, 1,
        0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
        new Insets(0,0,0,0), 0, 0);
  }

  public static GridBagConstraints filledCellConstraints(int col, int row) {
    return cellConstraints(col, row, GridBagConstraints.BOTH);
  }

  /**
   * The model is cleared first, then items are appended in order; a null items list throws only
   * after the clear.
   */
  public static void replaceAll(DefaultListModel listModel, List<? extends Object> items) {
    listModel.removeAllElements();
    for (Object item : items) {
      listModel.addElement(item);
    }
  }

}
