/*
 * Assembles the exercise window: the options strip on top and the table below. It listens to table
 * selection, model changes, vertical scrolling and a configuration node. Each selection either
 * resets the details popup or shows it beside the selected row, placed at the row's vertical
 * centre in screen coordinates. When the row is partly scrolled out of view, the popup is deferred
 * through refreshTimer. After a contract-details fetch, onUnderlyingLoaded queues the popup on the
 * event thread. destroy detaches the listeners attached in the constructor and destroys the child
 * panels.
 */
package feature.optionexercise.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.AdjustmentListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelListener;

import jclient.ClientContext;
import jclient.ComponentFinder;
import jclient.Contract2;

import jutils.StringUtils;

import feature.optionexercise.AccountSpecs;
import feature.optionexercise.OptionExerciseContext;
import feature.optionexercise.data.ExerciseRow;
import feature.optionexercise.data.OptionExerciseDataModel;
import feature.optionexercise.ui.details.ExerciseDetailsPopup;

import feature.configure.plugins.generic.ConfigTreeNode;

import trader.configuration.ConfigurationListener;

import trader.tab.ActivatableContainer;

import twslaunch.jutils.thread.DelayedTask;
import twslaunch.trader.common.Disposable;

public class ExercisePanel extends JPanel implements Disposable {

  final OptionExerciseContext context;
  private final ExerciseOptionsPanel exercisePanel;
  private final ExerciseTablePanel tablePanel;
  private final ListSelectionListener selectionListener = new ParentPredicate(this);
  private final TableModelListener tableModelListener =
      new DestinationTreeModel(this);
  private final AdjustmentListener scrollListener = new ScrollHandler(this);
  /**
   * A delayed task created with 100. Triggering it defers work, and every path that shows or
   * refreshes details cancels it first.
   */
  private final DelayedTask refreshTimer = DelayedTask.create(100,
      new AccountChangeListener(this));
  private final ConfigurationListener configListener = new ConfigChangeHandler(this);



  public OptionExerciseTable getTable() {
    // The cast holds because ExerciseTablePanel always stores an OptionExerciseTable.
    return (OptionExerciseTable)tablePanel.getTable();
  }

  public OptionExerciseDataModel getDataModel() {
    return tablePanel.getDataModel();
  }



  private static ClientContext settings()
  {
    return ClientContext.instance();
  }

  /** Whether the panel shows the details of the selected row beside the table. */
  private final ExerciseDetailsSetting detailsSetting = new ExerciseDetailsSetting();

  /** The panel's setting of showing the selected row's details, with its defaults. */
  static ExerciseDetailsSetting getSettings(ExercisePanel panel) {
    return panel.detailsSetting;
  }

  /**
   * Shows the details of the selected row again, or resets the details when the setting is off;
   * a pending deferred refresh is dropped.
   */
  static void refresh(ExercisePanel panel) {
    DelayedTask.cancel(panel.refreshTimer);
    if (panel.detailsSetting.getCurrent().isEnabled()) {
      panel.showDetailsForSelection();
    } else {
      panel.showDetails();
    }
  }



  public ExercisePanel(OptionExerciseContext context, AccountSpecs specsDlg) {
    this.context = context;
    this.exercisePanel = new ExerciseOptionsPanel(context);
    this.tablePanel = new ExerciseTablePanel(context);

    exercisePanel.setBorder(BorderFactory.createEmptyBorder(1, 0, 1, 0));
    setLayout(new BorderLayout());
    add(exercisePanel, BorderLayout.NORTH);
    add(tablePanel, BorderLayout.CENTER);
    ComponentFinder.applyBackground(this, Color.BLACK);

    // The specs dialog is given the same table instance that the selection listener observes.
    specsDlg.setTable(tablePanel.getTable());
    tablePanel.getTable()
        .getSelectionModel()
        .addListSelectionListener(selectionListener);
    tablePanel.getTable()
        .getModel()
        .addTableModelListener(tableModelListener);

    tablePanel.getScrollPane()
        .getVerticalScrollBar()
        .addAdjustmentListener(scrollListener);
    settings().addConfigListener(ConfigTreeNode.MISC_TAG_CH,
            configListener);
  }

  private ActivatableContainer getParentWindow() {
    return (ActivatableContainer) StringUtils.findWindow((Component) this);
  }

  private boolean isExerciseAllowed() {
    StringUtils[] guards = FlagProvider.getGuards();

    var allowed = context.getPermissions()
        .isAllowed();
    if (guards != null) {
      if (!allowed) {
        return false;
      }
      allowed = context.getState()
          .canExercise();
    }
    return allowed;
  }

  /**
   * row is a model index. When flagProvider is false, the popup also requires exercise permission
   * and exercisable state; when it is true, that check is skipped.
   */
  public void showRowPopup(int row, boolean flagProvider) {
    StringUtils[] guards = FlagProvider.getGuards();

    var exerciseRow = (ExerciseRow) tablePanel.getDataModel()
        .getRows()
        .get(row);
    int viewRow = flagProvider ? 1 : 0;
    if (guards != null) {
      if (!flagProvider && !isExerciseAllowed()) {
        return;
      }
      // Converted back to a view index, because getCellRect works in view coordinates.
      viewRow = tablePanel.getTable()
          .convertRowIndexToView(row);
    }
    var rect = tablePanel.getTable()
        .getCellRect(viewRow,
            0,
            false);
    // Half the row height serves as the edge margin. For example, with 20-pixel rows the margin is
    // 10, so a row whose top lies above y = 10 or below panelHeight − 10 is treated as partly
    // hidden and the popup is deferred.
    int middlePoint = rect.height / 2;
    var location = rect.getLocation();
    var converted =
        SwingUtilities.convertPoint(tablePanel.getTable(),
            location.x,
            location.y,
            tablePanel);
    if (guards != null) {
      if (converted.y < middlePoint ||
          converted.y > tablePanel.getSize().height - middlePoint) {
        refreshTimer.trigger();
        return;
      }
    }
    // The popup is shown for this row now, so any pending deferred refresh is dropped.
    DelayedTask.cancel(refreshTimer);
    SwingUtilities.convertPointToScreen(location,
        tablePanel.getTable());
    var yCoord = location.y + middlePoint;
    var contract1 = exerciseRow.getContract();
    var contract2 = contract1.getUnderlying();
    var lookup = contract2;
    if (guards != null) {
      // When the row contract already carries an underlying, the popup is shown immediately;
      // otherwise details are fetched first and the popup follows in the callback.
      if (!Contract2.isEmpty(lookup)) {
        showDetailsPopup(yCoord,
            contract2,
            contract1);
        return;
      }
      lookup = exerciseRow.getContract();
    }
    lookup.getDetails()
        .fetch(new UnderlyingLookupCallback(this,
            yCoord,
            contract1,
            exerciseRow));
    if (guards != null) {
      return;
    }
    showDetailsPopup(yCoord,
        contract2,
        contract1);
  }

  /** Shows the details popup once the row contract's underlying has been looked up. */
  static void onUnderlyingLoaded(ExercisePanel panel, int yCoord, Contract2 underlying, Contract2 contract) {
    SwingUtilities.invokeLater(() -> panel.showDetailsPopup(yCoord, underlying, contract));
  }

  /**
   * getMinSelectionIndex returns -1 when nothing is selected, so only the deferred refresh is
   * triggered. Otherwise the first selected view row is converted to a model index before the row
   * is read.
   */
  void onSelectionChanged() {
    StringUtils[] guards = FlagProvider.getGuards();

    var sel = tablePanel.getTable()
        .getSelectionModel()
        .getMinSelectionIndex();
    if (sel != -1) {
      sel = tablePanel.getTable()
          .convertRowIndexToModel(sel);
      var exerciseRow = (ExerciseRow) tablePanel.getDataModel()
          .getRows()
          .get(sel);
      if (guards != null) {
        // Row states mapped to 1–4 only reset the details; all other states open the row popup.
        switch (RowStateSwitchMap.ordinals[exerciseRow.getState()
            .ordinal()]) {
          case 1:
          case 2:
          case 3:
          case 4:
            showDetails();
            break;
          default:
            showRowPopup(sel,
                false);
            break;
        }
        return;
      }
      showRowPopup(sel,
          false);
    }
    refreshTimer.trigger();
  }

  /**
   * Unlike showRowPopup, this uses the selection index directly as a view row and does not check
   * edges or permissions.
   */
  public void showDetailsForSelection() {
    StringUtils[] guards = FlagProvider.getGuards();

    var sel = tablePanel.getTable()
        .getSelectionModel()
        .getMinSelectionIndex();

    if (guards != null) {
      if (sel == -1) {
        return;
      }
    }

    var cellRect = tablePanel.getTable()
        .getCellRect(sel, 0, false);
    int halfHeight = cellRect.height / 2;
    var location = cellRect.getLocation();
    SwingUtilities.convertPointToScreen(location, tablePanel.getTable());
    var screenCoord = location.y + halfHeight;
    ExerciseDetailsPopup.showAt(getParentWindow(),
        context.getTab(),
        screenCoord);
  }

  void showDetails() {
    ExerciseDetailsPopup.reset(getParentWindow(), context.getTab());
  }

  void showDetailsPopup(int yCoord, Contract2 details1,
      Contract2 details2) {
    ExerciseDetailsPopup.show(yCoord,
        details1,
        details2,
        context.getTab(),
        context,
        getParentWindow());
  }

  /**
   * Details are reset only when the table has become empty; while rows remain, the current popup
   * is left alone.
   */
  void onTableChanged() {
    StringUtils[] guards = FlagProvider.getGuards();

    ExercisePanel exercisePanel = this;

    if (guards != null) {
      if (exercisePanel.tablePanel.getTable()
          .getRowCount() != 0) {
        return;
      }
      exercisePanel = this;
    }
    exercisePanel.showDetails();
  }

  @Override
  public void destroy() {
    settings().removeConfigListener(ConfigTreeNode.MISC_TAG_CH,
        configListener);
    exercisePanel.destroy();
    tablePanel.getTable()
        .getModel()
        .removeTableModelListener(tableModelListener);
    tablePanel.getScrollPane()
        .getVerticalScrollBar()
        .removeAdjustmentListener(this.scrollListener);
    tablePanel.destroy();
  }
}
