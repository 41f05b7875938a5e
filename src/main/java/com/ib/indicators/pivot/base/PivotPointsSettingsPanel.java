/*
 * Settings panel for the pivot indicators, with a period selector listing every PERIOD value and a
 * show-last-only checkbox. loadControls copies the edited PivotPointsSettings into both controls,
 * and saveSettings copies them back. Edits in the panel therefore reach the settings object only
 * when saveSettings runs. Each init and load also hides or disables the shared period and series
 * controls.
 */
package com.ib.indicators.pivot.base;

import com.ib.support.gui.PatternMatch;
import com.ib.support.gui.LabelledInput;
import com.ib.support.indicator.IndicatorSettingsView;
import com.ib.support.indicator.ChartPeriod;

import solleza.FixedPeriodIndicatorCalculator.PERIOD;

import java.util.concurrent.atomic.AtomicBoolean;

import veldaren.KeyHandler;

import trader.common.tag.TagLabel;
import trader.common.tag.Tags;

public class PivotPointsSettingsPanel extends PatternMatch<PivotPointsSettings> {
  private final KeyHandler<PERIOD> periodCombo = new KeyHandler<>(PERIOD.values());
  private final LabelledInput<Boolean> showLastOnlyCheck;

  public PivotPointsSettingsPanel() {
    super();
    add(new TagLabel(Tags.FIX_PERIOD));
    add(periodCombo);
    showLastOnlyCheck = addCheckBox(Tags.SHOW_LAST_ONLY.getText());
  }

  @Override
  public void initControls(IndicatorSettingsView activeChartPeriodSeries) {
    hideUnsupportedOptions(activeChartPeriodSeries);
  }

  @Override
  public void loadControls(ChartPeriod inputChartPeriod, IndicatorSettingsView activeChartPeriodSeries) {
    super.loadControls(inputChartPeriod, activeChartPeriodSeries);
    hideUnsupportedOptions(activeChartPeriodSeries);
    periodCombo.setSelectedItem(getEditedSettings().getFixPeriod());
    showLastOnlyCheck.setValue(getEditedSettings().isShowLastOnly());
  }

  private void hideUnsupportedOptions(IndicatorSettingsView activeChartPeriodSeries) {
    // Hides the period control and the series, and disables the series selector, on every init and
    // every load.
    activeChartPeriodSeries.getPeriodControl().setVisible(false);
    activeChartPeriodSeries.setSeriesVisible(false);
    activeChartPeriodSeries.getSeriesControl().setEnabled(false);
    activeChartPeriodSeries.setSeriesVisible(false);
  }
  
  @Override
  protected PivotPointsSettings createSettings() {
    return new PivotPointsSettings(null);
  }

  @Override
  public void saveSettings(ChartPeriod chartPeriod, boolean saveAsTemp,
      AtomicBoolean groupChanged) {
    getEditedSettings().setFixPeriod((PERIOD)periodCombo.getSelectedItem());
    // The checkbox model's value is cast to Boolean, so it must hold a Boolean when saving.
    getEditedSettings().setShowLastOnly((Boolean) showLastOnlyCheck.getModel().getValue());
  }
}
