package veldaren;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import jalrorio.ComboLabels;
import jalrorio.ComboModel;
import jalrorio.FilterCombo;
import jalrorio.FilterOwner;
import jalrorio.proxy.SelectionHandler;
import jalrorio.proxy.SelectionHandlers;
import jfix.ColumnFilter;
import jutils.GuiUtils;
import trader.common.UiUtils;
import trader.common.tag.TagButton;
import trader.common.tag.TagLabel;
import twslaunch.veldaren.ColumnGridLayout;

public class ComboFilterPanel extends JPanel implements FilterOwner {

  private static String[] filterLabels = { ComboLabels.NAMES[8], ComboLabels.NAMES[4], ComboLabels.NAMES[6],
      ComboLabels.NAMES[5] };
  protected ComboModel model;
  private JButton resetButton = new TagButton("Reset");
  private FilterCombo firstFilter;
  private String[] labels;
  private Object selection;

  /**
   * Returns the underlying model.
   *
   * @return the {@link ComboModel}
   */
  public ComboModel getModel() {
    return this.model;
  }

  /**
   * Creates a new {@code ComboFilterPanel} instance.
   *
   * @param model  the {@link ComboModel}
   * @param labels the filter labels
   */
  public ComboFilterPanel(ComboModel model, String[] labels) {
    this.model = model;
    // The constructor refreshes the model here, and buildUi refreshes it again through
    // applySelection.
    this.model.refresh();
    this.labels = labels;

    buildUi();
  }

  /**
   * Builds the UI.
   */
  public void buildUi() {
    // One combo box per label. Labels must hold at least one entry, because labels[0] and
    // filters[0] are read later.
    JComboBox[] combos = new JComboBox[labels.length];
    int layoutFlag = RuntimeFlags.getLayoutFlag();
    for (int i = 0; i < labels.length; i++) {
      combos[i] = new JComboBox();
      if (layoutFlag == 0) {
        break;
      }
    }

    FilterCombo[] filters = new FilterCombo[labels.length];
    resetButton.setMnemonic('R');

    JPanel filterPanel = new JPanel();

    // One column per filter plus one extra. With 3 labels there are 4 columns: the first row holds
    // the labels and an empty spacer, and the second row holds the combos and the Reset button.
    filterPanel.setLayout(new ColumnGridLayout(labels.length + 1));
    boolean labelsComplete = true;
    for (String label : labels) {
      filterPanel.add(new TagLabel(label));
      if (layoutFlag == 0) {
        labelsComplete = false;
        break;
      }
    }
    if (labelsComplete) {
      filterPanel.add(new JPanel());
    }

    boolean combosComplete = true;
    for (JComboBox combo : combos) {
      filterPanel.add(combo);
      if (layoutFlag == 0) {
        combosComplete = false;
        break;
      }
    }
    if (combosComplete) {
      filterPanel.add(resetButton);
    }

    boolean filtersBuilt = true;
    for (int j = 0; j < labels.length; j++) {
      if (layoutFlag == 0) {
        filtersBuilt = false;
        break;
      }

      SelectionHandler filterListener;
      // Only the last filter in the chain gets LastFilterHandler; every earlier filter uses the
      // default handler.
      if (labels.length - 1 == j) {
        filterListener = new LastFilterHandler(this);
      } else {
        filterListener = SelectionHandlers.DEFAULT;
      }

      // Each filter receives its predecessor, which is already built because filters are made in
      // order. The boolean arguments are true for the first filter, for any filter with a
      // predecessor, and for any filter with a successor.
      filters[j] = new FilterCombo(labels[j], null, combos[j],
          FilterCombo.DEFAULT_TYPE, j > 0 ? filters[j - 1] : null,
          false, j == 0, j > 0,
          j < labels.length - 1, filterListener, model, this);
    }

    if (filtersBuilt) {
      firstFilter = filters[0];
      // chain each filter to the one after it
      for (int i = 0; i < labels.length - 1; i++) {
        // This adds the forward links. The constructor calls above already supplied the backward
        // links.
        filters[i].setNext(filters[i + 1]);
      }
    }

    resetButton.addActionListener(new ExecutionRecord(this));
    setLayout(new BorderLayout());
    setBorder(UiUtils.createTitledBorder("Selection_Filter"));

    add(filterPanel);
    // This must run after firstFilter is set, because it loads the first filter's items.
    applySelection();
  }

  /**
   * Resets the selection by applying it anew.
   */
  public void resetSelection() {
    applySelection();
  }

  /**
   * Clears and refreshes the model, then reloads the first filter.
   */
  public void applySelection() {
    // The model is cleared and refreshed before the first filter gets the values for labels[0].
    model.clear();
    model.refresh();
    firstFilter.setItems(model.getValues(labels[0]));
  }

  @Override
  public void setComboEnabled(boolean isEnabled) {
  }

  @Override
  public void showMessage(String title) {
    GuiUtils.showMessage(this, title);
  }

  @Override
  public void setFilterActive(boolean isEnabled) {
  }

  /**
   * Passes the selected values to the model and returns its result.
   *
   * @param remapKey remapKey
   * @param loadKey loadKey
   * @param windowKey windowKey
   * @param groupKey groupKey
   * @param subgroupKey subgroupKey
   * @param filter the selected filter
   * @return the model's result
   */
  @Override
  public boolean applyFilter(String remapKey, String loadKey, String windowKey, String groupKey, String subgroupKey,
      FilterCombo filter) {
    int fontScale = RuntimeFlags.getFontScale();
    // The selection column is always INSTRUMENT and the last two arguments are always empty. The
    // filter argument is not passed to the model.
    boolean result = model.select(ColumnFilter.INSTRUMENT, remapKey, loadKey, windowKey, groupKey, subgroupKey, "",
        "");

    if (fontScale == 0) {
      if (result && selection != null) {
      }
    }

    return result;
  }
}
