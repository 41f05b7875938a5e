/*
 * Configures which risk measure columns are shown and in what order, on top of the OrderRow pair
 * of shown and available lists. Risk measures are converted to ColumnConverters on the way in. On
 * OK, committedList is converted back and handed to the result consumer; cancel leaves everything
 * untouched. Removal and move requests are checked against workingList, and successful moves
 * refresh shownListModel so the list view matches.
 */
package app.gui;

import com.ib.jolt.util.Iterables;
import com.ib.jolt.util.log.LogWriter;
import com.ib.risknav.gui.VisibilityList;
import com.ib.risknav.gui.VisibilityList.MoveDirection;

import feature.configure.data_holders.layout.OrderRow;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import javax.swing.JComponent;

import calvarel.ia.GuiToolsIf.RiskMeasureConfigPanelIf;
import calvarel.ia.GuiToolsIf.RiskMeasureIf;

/**
 * Panel for configuring the shown risk measure columns.
 */
public class RiskMeasureColumnsPanel extends OrderRow<//
        ColumnItem,//
        ColumnConverters,//
        VisibilityList< ColumnConverters>> //
        implements RiskMeasureConfigPanelIf {

  private final Consumer<VisibilityList< RiskMeasureIf>> resultConsumer;

  public RiskMeasureColumnsPanel(VisibilityList< RiskMeasureIf> shown, //
      Set<RiskMeasureIf> available, //
      VisibilityList< RiskMeasureIf> all, //
      Comparator<RiskMeasureIf> typeComparator,//
      Consumer<VisibilityList< RiskMeasureIf>> resultConsumer) {
    // The shown, available and complete lists and the type comparator are all converted to
    // ColumnConverters before the superclass sees them.
    super(shown.convert(ColumnConverters.FROM_RISK_MEASURE), ColumnConverters.fromRiskMeasures(available),
        all.convert(ColumnConverters.FROM_RISK_MEASURE),
        ColumnConverters.fromRiskMeasureComparator(typeComparator));
    this.resultConsumer = resultConsumer;
    setListNames("ShownColumns", "AvailableColumns");
    init();
  }

  @Override
  public JComponent getComponent() {
    return this;
  }

  @Override
  public void onOK() {
    // The superclass OK handling runs first, and only then is committedList read and converted
    // back to risk measures for the consumer.
    super.onOK();
    resultConsumer.accept(committedList.convert(ColumnConverters.TO_RISK_MEASURE));
  }

  @Override
  public void onCancel() {
    // nothing to do on cancel
  }

  @Override
  protected boolean isElementEnabled(ColumnConverters element) {
    return element.isEnabled();
  }

  @Override
  protected boolean canRemoveAll(Collection< ColumnConverters> values) {
    boolean ok = super.canRemoveAll(values);
    if (!ok) {
      return false;
    }

    // A single item only needs canRemoveElement. For several, take workingList {A, B} with both
    // selected: A is checked against {A, B} and B against {B}, and even if both pass, the copy
    // ends empty so the answer is false.
    int numRemove = values.size();
    if (numRemove == 1) {
      ok = canRemoveElement(Iterables.first(values));
    } else {
      // several items: each must be removable and something must remain
      Set< ColumnConverters> copy = new HashSet<>(workingList);
      for (Iterator< ColumnConverters> it = values.iterator(); it.hasNext();) {
        ColumnConverters next = it.next();
        boolean isKeepIn = next.isRemovableFrom(copy);
        if (!isKeepIn) {
          return false;
        }
        // once checked we remove the item so that next turns will not have it
        copy.remove(next);
      }
      ok = !copy.isEmpty();
    }
    return ok;
  }

  @Override
  protected boolean canRemoveElement(ColumnConverters ia) {
    // Null is never removable; otherwise the element itself decides against the current
    // workingList.
    return ia != null && ia.isRemovableFrom(workingList);
  }

  @Override
  protected boolean moveUp(int[] indices) {
    return moveItems(indices, MoveDirection.DECREMENT);
  }

  @Override
  protected boolean moveDown(int[] indices) {
    return moveItems(indices, MoveDirection.INCREMENT);
  }

  @Override
  protected VisibilityList< ColumnConverters> copyOf(VisibilityList< ColumnConverters> orig) {
    return new VisibilityList<>(orig);
  }

  @Override
  protected void copyInto(VisibilityList< ColumnConverters> target, VisibilityList< ColumnConverters> source) {
    target.updateFrom(source);
  }

  @SuppressWarnings("null")
  private boolean moveItems(int[] indices, MoveDirection direction) {
    boolean ok = false;
    ColumnConverters[] columnsToMove = getElementsAt(indices);
    // ok takes the result of the move itself; on failure the list model is not refreshed and the
    // indices are boxed into a list for the log entry.
    if (ok = workingList.moveOneStepSafeIn(direction, columnsToMove)) {
      shownListModel.refresh();
    } else {
      List< Integer> list = new ArrayList<>();
      for (int i : indices) {
        list.add(i);
      }
      LogWriter.Error(this, "Indices cannot be moved", direction, list);
    }
    return ok;
  }

  private ColumnConverters[] getElementsAt(int[] indices) {
    @SuppressWarnings("null")
    ColumnConverters[] res = new ColumnConverters[indices.length];
    for (int i = 0; i < res.length; i++) {
      // Indices refer to shownListModel rows, so the array order follows the order of the given
      // indices.
      res[i] = shownListModel.getElementAt(indices[i]);
    }
    return res;
  }
}
