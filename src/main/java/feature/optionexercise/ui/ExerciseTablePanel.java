/*
 * Builds the table part of the exercise window: a data model and table bound to the context state,
 * a frozen-column UI, and a scroll pane supplied by MoveRangeDocumentHandler. The model is
 * registered with the client's table registry, and the panel listens to the context's table
 * events. One event type re-applies the selection mode and shows the content window, and another
 * pushes the state's selection group to GroupManager. destroy detaches the listener and destroys
 * the table and model.
 */
package feature.optionexercise.ui;

import feature.activitymonitor.ui.MoveRangeDocumentHandler;
import feature.group.GroupFrame;
import feature.group.GroupManager;
import feature.optionexercise.OptionExerciseContext;
import feature.optionexercise.data.OptionExerciseDataModel;
import feature.optionexercise.data.OptionExerciseEvent;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import jclient.ClientContext;
import jclient.JWatermark;

import pelbetec.selection.SelectionGroup;

import belvalio.AbstractContent;
import belvalio.WindowGroup;

import jtable.basic.TableView;

import veldaren.table.FrozenColumnTableUI;
import veldaren.wintab.WintabEventListener;

import jutils.StringUtils;

import trader.common.ui.ContentWindows;

import twslaunch.trader.common.Disposable;

/**
 * Fills the table portion of the exercise window
 */
public class ExerciseTablePanel extends JPanel implements Disposable {

  final OptionExerciseContext context;
  private final OptionExerciseDataModel dataModel;
  private final OptionExerciseTable table;
  private final JScrollPane scrollPane;
  private final WintabEventListener tabListener = new OptionEventListener(this);
  private OptionExerciseWatermarkPanel watermarkPainter;



  public TableView getTable() {
    return table;
  }

  public OptionExerciseDataModel getDataModel() {
    return dataModel;
  }

  public JScrollPane getScrollPane() {
    return scrollPane;
  }

  private static ClientContext settings()
  {
    return ClientContext.instance();
  }


  @SuppressWarnings("this-escape")
  public ExerciseTablePanel(OptionExerciseContext context) {
    this.context = context;

    dataModel = new OptionExerciseDataModel(context);
    table = new OptionExerciseTable(context.getState(),
        dataModel,
        context.getHotkeyHandler());

    // Column fitting follows the window-fit option in the context's table settings.
    table.userLayoutResize(this.context
        .getTableSettings()
        .getFitColumnsToWindow());
    FrozenColumnTableUI cui = new CtciLoginThread(this);
    cui.setFlagged(true);
    table.setUI(cui);
    // Column reordering is disabled on the header.
    table.getTableHeader()
        .setReorderingAllowed(false);

    MoveRangeDocumentHandler.install(table);
    scrollPane = MoveRangeDocumentHandler.createScrollPane((Component) table);
    // Applied here from the initial state and again whenever an event of type 1 arrives.
    updateSelectionMode();

    setLayout(new BorderLayout());
    add(scrollPane, BorderLayout.CENTER);
    context.getTableEvents()
        .addListener(tabListener);
    settings().getTableRegistry()
        .register(dataModel);
  }

  @Override
  public void destroy() {
    context.getTableEvents()
        .removeListener(tabListener);
    table.destroy();
    dataModel.destroy();
  }

  /** Lets the panel's event listener hand it an exercise event. */
  static void onExerciseEvent(ExerciseTablePanel panel, OptionExerciseEvent event) {
    panel.onExerciseEvent(event);
  }

  void onExerciseEvent(OptionExerciseEvent event) {
    SelectionGroup t;
    StringUtils[] guards = FlagProvider.getGuards();
    if (guards != null) {
      // Event types mapped to 1 refresh the selection mode and content window, and types mapped to
      // 2 reselect the group; all others are ignored.
      switch (TableEventSwitchMap.ordinals[event.getType()
          .ordinal()]) {
        case 1 -> {
          updateSelectionMode();
          showContent(context.getOrMakeContent(),
              WindowGroup.getGroup(this));
        }
        case 2 -> {

          t = context.getState()
              .getSelectionGroup();

          GroupManager.getInstance()
              .select(t);
          return;
        }
      }
      return;
    }
    t = context.getState()
        .getSelectionGroup();

    GroupManager.getInstance()
        .select(t);
  }

  /**
   * Maps the state's multi-select flag onto Swing selection modes: 2 is
   * MULTIPLE_INTERVAL_SELECTION and 0 is SINGLE_SELECTION.
   */
  private void updateSelectionMode() {
    StringUtils[] guards = FlagProvider.getGuards();

    var table = this.table;
    var mVar = context.getState()
        .isMultiSelect() ?
        1 :
        0;

    if (guards != null) {
      mVar = mVar != 0 ? 2 : 0;
    }
    table.setSelectionMode(mVar);
  }

  /**
   * Keeps only the most recently created watermark panel.
   */
  OptionExerciseWatermarkPanel createWatermark(JWatermark w) {
    watermarkPainter = new OptionExerciseWatermarkPanel(this, w);
    return watermarkPainter;
  }

  /**
   * Shows the content window anchored to this table within the given window group, using the
   * alternate style.
   */
  private void showContent(AbstractContent c, GroupFrame group) {
    var pred = new NameMatchPredicate(this);
    ContentWindows.show(c,
        table,
        group,
        pred,
        ContentWindows.ALT_STYLE,
        true);
  }
}
