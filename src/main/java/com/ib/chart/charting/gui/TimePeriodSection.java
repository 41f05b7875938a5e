/*
 * Builds and maintains the grid inside d() that lists saved time periods. After the saved periods
 * come an optional extra row for the pair read from c().b() and c().s(), then currentRow, then a
 * help line. savedPeriods is a working clone of b().br(): adding and removing rows change only the
 * clone. onSaveCustomize writes a further clone back, and onCancelCustomize reloads it. The
 * section registers with c() as a ChartModelEvent listener; each event refreshes customCombo and
 * then calls p() and r(). selectPeriod saves the clone, applies the chosen period through
 * g().c().a and hides the panel.
 */
package com.ib.chart.charting.gui;

import com.ib.chart.charting.ChartModelEvent;
import com.ib.chart.charting.EditorModel;
import com.ib.chart.settings.gui.TimePeriodComboBox;
import com.ib.chart.settings.gui.TimePeriodComboModel;
import com.ib.chart.settings.gui.WrappingListCellRenderer;

import feature.selector.SelectorHelper;

import solleza.settings.Bars;
import solleza.settings.HowToShow;
import solleza.settings.TimePeriod;
import solleza.settings.TimePeriodData;
import solleza.settings.TimePeriodDataArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SpringLayout;
import javax.swing.SwingUtilities;

import ji18n.Language;

import veldaren.CompactGridLayout;
import veldaren.KeyHandler;
import veldaren.html.HtmlPaneFactory;

import jutils.Listener;
import jutils.StringUtils;

import trader.common.tag.Tags;

import twslaunch.jutils.CollectionUtils2;

/**
 * Customize section listing the saved time periods.
 */
public class TimePeriodSection extends CustomizeItem implements Listener<ChartModelEvent> {
  /**
   * This is the cap on periods. canAddPeriod refuses at 8, rebuild adds the c() pair only while
   * fewer than 8 are listed, and when StringUtils.s() is true it is presetCombo's visible row
   * count.
   */
  private static final int MAX_PERIODS = 8;
  private static final String HOW_TO_SHOW_KEY = "How_To_Show";
  /**
   * This is the column count given to CompactGridLayout. addRowComponents and the help line each
   * add exactly seven cells, so every grid line is full.
   */
  private static final int LAYOUT_COLUMNS = 7;

  private final SelectorHelper selectorGroup = new SelectorHelper(true);
  private final JComponent helpComponent = HtmlPaneFactory.a().a(Tags.DZ.d(), d, new HelpLinkHandler(this), false);
  private final jutils.pattern.EdtObservable observable;

  /**
   * Add and remove work on this copy; b().a receives it only through onSaveCustomize.
   */
  private TimePeriodDataArray savedPeriods;
  private EditorModel chartModel;

  private final List<TimePeriodRow> rows = new ArrayList<>();
  private TimePeriodComboModel periodCombo;
  private TimePeriodComboBox presetCombo;
  private KeyHandler<HowToShow> customCombo;

  /**
   * Built with removable false from a().parameters().bd(), or from TimePeriodData.d() when a() is
   * null. It is laid out again at the end of every rebuild.
   */
  private TimePeriodRow currentRow;

  /**
   * This flag stays false until the first rebuild finishes and is cleared while showEditor runs
   * editor.Y(). applyCurrentPeriod returns without selecting while it is false.
   */
  private boolean initialized;

  @Override
  protected List<TimePeriodRow> getRows() {
    return rows;
  }

  TimePeriodSection(CustomizePopup popup, jutils.pattern.EdtObservable observable) {
    super(popup, Tags.cI);
    this.observable = observable;

    // The clone keeps edits local until they are saved or discarded.
    savedPeriods = b().br().clone();

    TimePeriodData currentData = a() == null
        ? TimePeriodData.d()
        : a().parameters().bd();
    if (c().b() == TimePeriod.k) {
      currentData.a(c().s().a());
    }

    currentRow = new TimePeriodRow(this, currentData, false);

    helpComponent.setBorder(BorderFactory.createEmptyBorder(1, 0, 0, 0));
    helpComponent.setOpaque(false);

    d().setLayout(new SpringLayout());
    d().setOpaque(false);

    periodCombo = new ClearTargetPctButton(this, c());
    selectorGroup.a(periodCombo);
    periodCombo.a(new TimePeriod[]{TimePeriod.OTHER});

    customCombo = new RestoreTargetsButton(this);
    selectorGroup.a(customCombo);
    customCombo.setToolTipText(Language.a(HOW_TO_SHOW_KEY));
    customCombo.setFont(d);
    customCombo.addFocusListener(new FinancialValue(this));
    customCombo.addActionListener(new HeaderPanel(this));
    customCombo.setRenderer(new WrappingListCellRenderer(customCombo.getRenderer(), new ClearingFlags(this)));

    presetCombo = new TimePeriodComboBox(periodCombo);
    selectorGroup.a(presetCombo);
    presetCombo.setFont(d);
    presetCombo.addActionListener(new PresetComboListener(this));

    i().addActionListener(new CurrentCheckBoxListener(this));

    periodCombo.a(new OptionComboTable(this));

    if (StringUtils.s()) {
      presetCombo.setMaximumRowCount(MAX_PERIODS);
    }

    // This registration is undone by c().b(this) in dispose.
    c().a(this);  // listen for changes of the chart settings
  }

  /**
   * Used on the rebuild branches that show no editable extra row.
   */
  private void resetPeriodCombo() {
    presetCombo.c(TimePeriod.OTHER);
    customCombo.setEnabled(false);
  }

  /**
   * Asks g().c().a to accept the new HowToShow for the row's period e(), with the window holding
   * d() as owner. On false, the editor goes back to the period's f() and nothing else changes. On
   * true, the period data takes newType.a() and is then selected.
   */
  private void editRow(@Nonnull OrderRowModel p) {
    HowToShow newType = p.m();
    if (!g().c().a(OrderRowModel.a(p).e(), newType, SwingUtilities.getWindowAncestor(d()))) {
      p.c(OrderRowModel.a(p).f());
      return;
    }
    OrderRowModel.a(p).a(newType.a());

    selectPeriod(OrderRowModel.a(p));
  }

  /**
   * Refused when TimePeriod.b accepts the chosen period, when eight periods are already saved, or
   * when an equal TimePeriodData is already saved. For example, with 8 saved entries the size test
   * returns false before the equality test runs.
   */
  @Override
  protected boolean canAddPeriod() {
    TimePeriod period = periodCombo.a();
    if (TimePeriod.b(period)) {
      return false;
    }

    int periodCount = savedPeriods.size();
    if (periodCount >= MAX_PERIODS) {
      return false;
    }

    TimePeriodData customPeriod = createCurrentPeriodData();
    return !savedPeriods.contains(customPeriod);
  }

  private void selectPeriod(@Nonnull TimePeriodData period) {
    // When f() is true, nothing is saved or applied.
    if (f()) {
      return;
    }

    // store modifications made to other sections
    onSaveCustomize();

    // and apply the selected period
    g().c().a(period.e(), period.f());

    hidePanel();
  }

  private void hidePanel() {
    g().k();
    e().setVisible(false);
  }

  /**
   * The checks run in order. f() true calls a(false) even before initialization. Then an
   * uninitialized section, or a period that TimePeriod.b accepts, leaves everything unchanged.
   * Only after that is the combo selection applied.
   */
  private void applyCurrentPeriod() {
    if (f()) {
      a(false);
      return;
    }

    if (!initialized) {
      return;
    }

    if (TimePeriod.b(periodCombo.a())) {
      return;
    }

    selectPeriod(createCurrentPeriodData());
  }

  @Nonnull
  private TimePeriodData createCurrentPeriodData() {
    // canAddPeriod compares this value with savedPeriods, so TimePeriodData equality decides what
    // counts as a duplicate.
    return new TimePeriodData(periodCombo.a(), getCurrentSettings().a(), false);
  }

  @Nonnull
  private HowToShow getCurrentSettings() {
    // customCombo's selection wins; c().s() is used when customCombo has none.
    return customCombo.m() != null
        ? customCombo.m()
        : c().s();
  }

  @Override
  protected void addCurrentPeriod() {
    // The limit and duplicate tests are in canAddPeriod. This method only rejects periods that
    // TimePeriod.b accepts, appends to the working copy, and then calls p() and r().
    if (TimePeriod.b(periodCombo.a())) {
      return;
    }

    TimePeriodData data = createCurrentPeriodData();
    savedPeriods.add(data);

    p();
    r();
  }

  @Override
  protected void onSaveCustomize() {
    b().a(savedPeriods.clone());
  }

  @Override
  protected void onCancelCustomize() {
    // Discards local edits by cloning b().br() again; the grid itself is not rebuilt here.
    savedPeriods = b().br().clone();
  }

  private void showEditor() {
    // chartModel is created on first use and reused afterwards. A null editor leaves initialized
    // untouched.
    if (chartModel == null) {
      chartModel = new AccountSpecs(this, observable);
    }

    ChartPopupComponent editor = ChartPopupComponent.a(e(), chartModel);
    if (editor == null) {
      return;
    }

    initialized = false;
    editor.Y();
    initialized = true;
  }

  @Override
  public void a(ChartModelEvent event) {
    // Options are refreshed only when TimePeriod.b rejects presetCombo's period; p() and r() run
    // on every event.
    TimePeriod period = presetCombo.m();
    if (!TimePeriod.b(period)) {
      List<HowToShow> optionList = c().a(period);
      updateCustomCombo(customCombo, optionList);
    }

    p();
    r();
  }

  /**
   * Rebuilds the whole grid. rowCount counts the grid lines handed to CompactGridLayout.
   */
  @Override
  protected void rebuild() {
    customCombo.setUI(new AbstractTimePeriodSection.MyComboBoxUI());
    presetCombo.setUI(new AbstractTimePeriodSection.MyComboBoxUI());

    // work on a copy so that the saved periods stay untouched
    TimePeriodDataArray dataArray = savedPeriods.clone();

    d().removeAll();
    getRows().clear();
    CollectionUtils2.a(dataArray);

    TimePeriod rtPeriod = c().b();
    HowToShow rtHowToShow = c().s();

    // rtValid needs c().g() to be false and a period that TimePeriod.b rejects. rtAvailable also
    // needs c().b(period, howToShow) to be true.
    boolean rtValid = !c().g() && !TimePeriod.b(rtPeriod);
    boolean rtAvailable = rtValid && c().b(rtPeriod, rtHowToShow);
    if (rtAvailable) {
      TimePeriodData rtPeriodData = new TimePeriodData(rtPeriod, rtHowToShow.a(), false);
      // The pair joins the copy only when it is absent and the copy is under the cap. For example,
      // with 7 saved and the pair absent, 8 rows are listed; with 8 saved, it is left out.
      if (!dataArray.contains(rtPeriodData) && dataArray.size() < MAX_PERIODS) {
        dataArray.add(rtPeriodData);
      }
    }

    Collections.sort(dataArray);

    int rowCount = 0;
    boolean currMatchesSavedPeriod = false;
    for (TimePeriodData x : dataArray) {
      TimePeriodRow row = new TimePeriodRow(this, x, true);
      row.a(d());
      // Any row that reports true marks the c() pair as already shown, which suppresses the extra
      // row below.
      currMatchesSavedPeriod = currMatchesSavedPeriod || row.isSelectable();
      rowCount += 1;
    }

    // There are three outcomes: an editable preset and custom row; a disabled label row when the
    // pair is valid but unavailable and f() is false; or no extra row. The last two reset
    // presetCombo to OTHER.
    if (rtAvailable && !currMatchesSavedPeriod) {
      // current target to be displayed separately
      presetCombo.c(rtPeriod);
      customCombo.c(rtHowToShow);
      customCombo.setEnabled(true);
      i().setSelected(true);
      i().setEnabled(true);
      // When f() is true, h() takes the slot of the check box i().
      addRowComponents(f() ? h() : i(), presetCombo, customCombo);
      rowCount += 1;
    } else if (rtValid && !currMatchesSavedPeriod && !f()) {
      // current target is not available: show it disabled
      JLabel periodLabel = a(rtPeriod.toString());
      JLabel howToShowLabel = a(rtHowToShow.toString());
      periodLabel.setEnabled(false);
      howToShowLabel.setEnabled(false);
      i().setSelected(true);
      i().setEnabled(false);
      addRowComponents(i(), periodLabel, howToShowLabel);
      rowCount += 1;
      resetPeriodCombo();
    } else {
      resetPeriodCombo();
    }

    currentRow.a(d());

    // Called only for its effect on currentRow's e(); the result is discarded.
    currentRow.isSelectable();
    rowCount += 1;

    // add help
    d().add(Box.createHorizontalGlue());
    d().add(Box.createHorizontalGlue());
    d().add(Box.createHorizontalGlue());
    d().add(helpComponent);
    d().add(Box.createHorizontalGlue());
    d().add(Box.createHorizontalGlue());
    d().add(Box.createHorizontalGlue());
    rowCount += 1;

    // helpComponent is disabled only when f() is true and dataArray, including any added c() pair,
    // holds eight entries.
    boolean showAddNewPeriod = f()
        ? dataArray.size() < MAX_PERIODS
        : true;
    helpComponent.setEnabled(showAddNewPeriod);

    if (f()) {
      a(false);
    }

    // rowCount is the saved rows, plus the optional extra row, plus currentRow and the help line.
    // For example, 3 saved periods with the extra row shown give 6 lines of 7 cells.
    CompactGridLayout.a(d(), rowCount, LAYOUT_COLUMNS, 0, 0, 0, 0);
    // Set last, so applyCurrentPeriod does nothing until the first layout is complete.
    initialized = true;
  }

  @Override
  protected void a(JCheckBox checkBox) {
    super.a(checkBox);
    // currentRow's c() ends up selected exactly when it is the box passed in.
    currentRow.c().setSelected(currentRow.c() == checkBox);
  }

  @Override
  protected void dispose() {
    selectorGroup.destroy();
    c().b(this);
  }

  private void addRowComponents(@Nonnull JComponent checkbox,
                                @Nonnull JComponent periodLabel,
                                @Nonnull JComponent targetCombo) {
    // The cell widths match TimePeriodRow.layoutRow (16, item, 3, item, 3, item, 20), so the extra
    // row lines up with the period rows.
    d().add(Box.createHorizontalStrut(16));
    d().add(checkbox);
    d().add(Box.createHorizontalStrut(3));
    d().add(periodLabel);
    d().add(Box.createHorizontalStrut(3));
    d().add(targetCombo);
    d().add(Box.createHorizontalStrut(20));
  }

  /**
   * Replaces the options and keeps the previous selection if it is still offered; otherwise
   * Bars.c(optionList) picks one. With an empty list, the combo is disabled and the previous value
   * is reselected and returned. For example, previous X with options [A, B] selects and returns
   * Bars.c([A, B]).
   */
  private static HowToShow updateCustomCombo(@Nonnull KeyHandler<HowToShow> comboBox,
                                             @Nonnull List<HowToShow> optionList) {
    HowToShow result = comboBox.m();

    comboBox.b(optionList);

    if (optionList.isEmpty()) {
      // nothing to choose from: disable the combo box
      comboBox.setEnabled(false);
      comboBox.c(result);
      return result;
    }

    comboBox.setEnabled(true);
    if (!optionList.contains(result)) {
      result = Bars.c(optionList);
    }

    comboBox.c(result);
    return result;
  }

  // accessors used by the helper classes of this section

  static JComponent getHelpComponent(TimePeriodSection section) {
    return section.helpComponent;
  }

  static void showEditorFromOuter(TimePeriodSection section) {
    section.showEditor();
  }

  static TimePeriodComboModel getPeriodCombo(TimePeriodSection section) {
    return section.periodCombo;
  }

  static KeyHandler<HowToShow> getCustomCombo(TimePeriodSection section) {
    return section.customCombo;
  }

  static TimePeriodComboBox getPresetCombo(TimePeriodSection section) {
    return section.presetCombo;
  }

  static void applyCurrentPeriodFromOuter(TimePeriodSection section) {
    section.applyCurrentPeriod();
  }

  static TimePeriodData createCurrentPeriodDataFromOuter(TimePeriodSection section) {
    return section.createCurrentPeriodData();
  }

  static void selectPeriodFromOuter(TimePeriodSection section, TimePeriodData data) {
    section.selectPeriod(data);
  }

  static boolean isInitialized(TimePeriodSection section) {
    return section.initialized;
  }

  static boolean setInitialized(TimePeriodSection section, boolean initialized) {
    // Returns the value passed in so that callers can assign it inline.
    section.initialized = initialized;
    return initialized;
  }

  static HowToShow updateCustomComboFromOuter(KeyHandler<HowToShow> comboBox, List<HowToShow> optionList) {
    return updateCustomCombo(comboBox, optionList);
  }

  static jutils.pattern.EdtObservable getObservable(TimePeriodSection section) {
    return section.observable;
  }

  static TimePeriodDataArray getSavedPeriods(TimePeriodSection section) {
    return section.savedPeriods;
  }

  static void editRowFromOuter(TimePeriodSection section, OrderRowModel row) {
    section.editRow(row);
  }

  static SelectorHelper getSelectorGroup(TimePeriodSection section) {
    return section.selectorGroup;
  }
}
