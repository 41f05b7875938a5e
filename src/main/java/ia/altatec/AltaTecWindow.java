package ia.altatec;

import ia.AppContext;
import ia.IAUsageStatistics;
import altatec.chart.ChartSeries;
import ia.altatec.model.AltaTecPanel;
import ia.altatec.view.AltaTec;

import java.util.Collections;
import java.util.Set;

import jclient.Contract2;

import pelbetec.selection.SelectionContext;

import belvalio.AbstractContent;
import belvalio.chart.ChartContent;
import belvalio.chart.ContractChartContent;

import veldaren.wintab.SlotLayout;
import veldaren.wintab.window.AbstractWindowLauncher;

import trader.common.tag.Tag;
import trader.constrained.ConstrainedFrameOption;
import trader.constrained.FrameState;
import trader.tab.ActivatableContainer;
import trader.tab.Tab;

public final class AltaTecWindow extends AbstractWindowLauncher<AltaTec> {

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
  protected SlotLayout getSlotLayout() {
    // No content here, so Owner receives null.
    return createSlotLayout((AbstractContent) null);
  }

  @Override
  protected Tag o() {
    return AltaTecDefaults.modelViewerTag;
  }

  @Override
  protected boolean r() {
    return false;
  }

  public AltaTecWindow() {
    super(windowName, AltaTec.class);
  }

  /**
   * Records an OPT_MOD_VIEW usage statistic on every call, including through getSlotLayout.
   */
  @Override
  protected SlotLayout createSlotLayout(AbstractContent o) {
    AppContext.a().k().a(IAUsageStatistics.IaFeature.OPT_MOD_VIEW);
    // Content of any other type gives Owner null.
    return new Owner((o instanceof AltaTecContent) ? (AltaTecContent) o : null);
  }

  void openForContract(SelectionContext selection, Contract2 c) {
    // A null contract, or one where c8() is false, opens at once. Otherwise the contract is loaded
    // first and IvLoadListener continues.
    if (c == null || !c.c8()) {
      placeContent(new ContractChartContent(c), selection);
    } else {
      c.c(new IvLoadListener(this, selection));
    }
  }

  @Override
  protected void applyTitle(ActivatableContainer activatableContainer, SelectionContext selection) {
    super.applyTitle(activatableContainer, selection);

    // The chart filter applies only to OptModFilter selections and only to AltaTec tabs.
    if (selection instanceof OptModFilter) {
      String key = ((OptModFilter) selection).i();
      activatableContainer.aK()
          .forEach(t -> applyChartFilter(key, t));
    }
  }


  private static void applyChartFilter(String key, Tab t) {
    if (!(t instanceof AltaTec)) return;
    AltaTecPanel panel = ((AltaTec) t).f().u();

    ChartSeries.whenLoaded(key, chart -> bindChart(panel, chart));
  }

  private static void bindChart(AltaTecPanel panel, ChartSeries chart) {
    // The single chart replaces the chain-key selection. That step is skipped if the settings are
    // not ready, but the panel still receives the chart.
    Set<ChartSeries> _charts = Collections.singleton(chart);
    panel.getChainKeysSettings().selectCharts(_charts);
    panel.h().v().a(_charts);
  }

  static void openChartWindow(AltaTecWindow w, ChartContent ivChartContent, SelectionContext selection) {
    w.placeContent(ivChartContent, selection);
  }

}
