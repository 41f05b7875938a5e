/*
 * Launches option model viewer windows. It supplies the frame option, the title tag and a slot
 * layout built around an AltaTecFacade, and records a usage statistic whenever a layout is
 * created. openForContract places a chart at once when the contract is null or fails c8().
 * Otherwise it asks the contract for details, with an IvLoadListener that carries this launcher
 * and the selection. When a title is applied for an OptModFilter selection, each AltaTec tab in
 * the container gets the chart with the filter's key selected once that chart has loaded.
 */
package ia.altatec;

import ia.AppContext;
import app.portfolio.IAUsageStatistics;
import altatec.chart.ChartSeries;
import ia.altatec.model.AltaTecPanel;

import java.util.Collections;
import java.util.Set;

import jclient.Contract2;

import pelbetec.selection.SelectionContext;

import belvalio.AbstractContent;
import belvalio.chart.ChartContent;
import belvalio.chart.ContractChartContent;

import veldaren.wintab.WintabFacade;
import veldaren.wintab.window.AbstractWindowLauncher;

import trader.common.tag.Tag;
import trader.constrained.ConstrainedFrameOption;
import trader.constrained.FrameState;
import trader.tab.ActivatableContainer;
import trader.tab.Tab;

public final class AltaTecWindow extends AbstractWindowLauncher<ia.altatec.view.AltaTecWindow> {

  private static final String windowName = "AltaTec";

  @Override
  protected FrameState getFrameState() {
    return null;
  }

  @Override
  protected ConstrainedFrameOption getFrameOption() {
    return ConstrainedFrameOption.REFRESH_OPTION_MODEL_VIEW;
  }

  @Override
  protected WintabFacade getSlotLayout() {
    // No content here, so AltaTecFacade receives null.
    return createSlotLayout((AbstractContent) null);
  }

  @Override
  protected Tag getTitleTag() {
    return AltaTecDefaults.modelViewerTag;
  }

  @Override
  protected boolean isStandalone() {
    return false;
  }

  public AltaTecWindow() {
    super(windowName, ia.altatec.view.AltaTecWindow.class);
  }

  @Override
  protected WintabFacade createSlotLayout(AbstractContent o) {
    // Usage is recorded on every layout creation, including the one with null content from
    // getSlotLayout.
    AppContext.getInstance().getUsageStatistics().record(IAUsageStatistics.IaFeature.OPT_MOD_VIEW);
    // Content of any other type gives AltaTecFacade null.
    return new AltaTecFacade((o instanceof AltaTecContent) ? (AltaTecContent) o : null);
  }

  void openForContract(SelectionContext selection, Contract2 c) {
    // A null contract also takes this branch, so ContractChartContent is built with null. Only a
    // non-null contract that passes c8() waits for details.
    if (c == null || !c.c8()) {
      placeContent(new ContractChartContent(c), selection);
    } else {
      c.requestDetails(new IvLoadListener(this, selection));
    }
  }

  @Override
  protected void applyTitle(ActivatableContainer activatableContainer, SelectionContext selection) {
    super.applyTitle(activatableContainer, selection);

    // The chart filter applies only to OptModFilter selections and only to AltaTec tabs.
    if (selection instanceof OptModFilter) {
      String key = ((OptModFilter) selection).getKey();
      activatableContainer.getTabs()
          .forEach(t -> applyChartFilter(key, t));
    }
  }


  private static void applyChartFilter(String key, Tab t) {
    // Tabs of other kinds in the same container are left untouched.
    if (!(t instanceof ia.altatec.view.AltaTecWindow)) return;
    AltaTecPanel panel = ((ia.altatec.view.AltaTecWindow) t).getController().getModel();

    // Binding goes through whenLoaded, so the selection is made when the chart for the key is
    // available, not necessarily before this method returns.
    ChartSeries.whenLoaded(key, chart -> bindChart(panel, chart));
  }

  private static void bindChart(AltaTecPanel panel, ChartSeries chart) {
    // Both settings get the same one-element set, which replaces whatever charts they had
    // selected.
    Set<ChartSeries> _charts = Collections.singleton(chart);
    panel.getChainKeysSettings().selectCharts(_charts);
    panel.getContent().getOptionChainKeysConfig().selectCharts(_charts);
  }

  /**
   * Lets callers in the same package place chart content into a given launcher with a selection.
   */
  static void openChartWindow(AltaTecWindow w, ChartContent ivChartContent, SelectionContext selection) {
    w.placeContent(ivChartContent, selection);
  }

}
