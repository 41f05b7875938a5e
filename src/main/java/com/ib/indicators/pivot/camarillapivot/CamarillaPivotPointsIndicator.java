/*
 * Describes the Camarilla pivot indicator: eleven fixed-period line outputs, from R5 down through
 * PP to S5. Their order matches the value array that CamarillaPivotCalculator writes to output(j).
 * Labels pair a prefix with each band name, and getKey returns the calculator's class name.
 * Defaults come from a new PivotPointsSettingsPanel on each call.
 */
package com.ib.indicators.pivot.camarillapivot;

import com.ib.indicators.pivot.base.PivotPointsIndicatorBase;
import com.ib.indicators.pivot.base.PivotPointsSettingsPanel;
import com.ib.support.ib.BuiltInIndicators;
import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.IndicatorDefaults;
import com.ib.support.indicator.OutputDescriptor;

import ji18n.Language;

public class CamarillaPivotPointsIndicator extends PivotPointsIndicatorBase{
  private final static String NAME_KEY = "Camarilla_pivot_points";

  @Override
  public String getTitle() {
    return Language.get( NAME_KEY);
  }
  
  /**
   * Declaration order is both the output order and the label order, so reordering these changes
   * which level each label names.
   */
  public static enum Bands {
    R5, R4, R3, R2, R1, PP, S1, S2, S3, S4, S5;
  }
  
  @Override
  public String[] getValues(String s, ChartPeriod chartPeriod) {
    // The value first gets the short name through formatValue, then each band in turn, e.g. short
    // name Name and value 5 give "Name 5 (R5)" through "Name 5 (S5)".
    return buildBandLabels(formatValue(s, chartPeriod));
  }
  
  @Override
  public IndicatorDefaults getDefaults() {
    return new PivotPointsSettingsPanel();
  }

  private String[] buildBandLabels(String value) {
    String[] names = new String[Bands.values().length];
    for (int i = 0; i < Bands.values().length; ++i) {
      names[i] = formatBandLabel(value, Bands.values()[i]);
    }
    return names;
  }
  
  @Override
  public String[] getLabels(String value, ChartPeriod chartPeriod){
    return getValues(value, chartPeriod);
  }
  
  private String formatBandLabel(String prefix, Bands band) {
    return prefix + " (" + band.name() + ")";
  }

  @Override
  public String[] getOptionLabels() {
    // Option labels use the short name alone as prefix, e.g. "Name (PP)"; getFieldNames in the
    // base class then adds the short name in front again.
    return buildBandLabels(getShortName());
  }


  @Override
  public String getKey() {
    // The key is the calculator's class name, which ties this indicator to
    // CamarillaPivotCalculator.
    return CamarillaPivotCalculator.class.getName();
  }

  @Override
  public BuiltInIndicators getBuiltInType() {
    return BuiltInIndicators.CAMARILLAPIVOT;
  }

  @Override
  public OutputDescriptor[] getOutputs() {
    // Built once and cached in m_outputs; render orders run from 1 to 11 in band order.
    if (m_outputs == null) {
      m_outputs =
          new OutputDescriptor[]{
              new OutputDescriptor(Bands.R5.name()).setRenderOrder(1).setOutputType(
                  OutputDescriptor.OutputType.FIXED_PERIOD_LINE),
              new OutputDescriptor(Bands.R4.name()).setRenderOrder(2).setOutputType(
                  OutputDescriptor.OutputType.FIXED_PERIOD_LINE),
              new OutputDescriptor(Bands.R3.name()).setRenderOrder(3).setOutputType(
                  OutputDescriptor.OutputType.FIXED_PERIOD_LINE),
              new OutputDescriptor(Bands.R2.name()).setRenderOrder(4).setOutputType(
                  OutputDescriptor.OutputType.FIXED_PERIOD_LINE),
              new OutputDescriptor(Bands.R1.name()).setRenderOrder(5).setOutputType(
                  OutputDescriptor.OutputType.FIXED_PERIOD_LINE),
              new OutputDescriptor(Bands.PP.name()).setRenderOrder(6).setOutputType(
                  OutputDescriptor.OutputType.FIXED_PERIOD_LINE),
              new OutputDescriptor(Bands.S1.name()).setRenderOrder(7).setOutputType(
                  OutputDescriptor.OutputType.FIXED_PERIOD_LINE),
              new OutputDescriptor(Bands.S2.name()).setRenderOrder(8).setOutputType(
                  OutputDescriptor.OutputType.FIXED_PERIOD_LINE),
              new OutputDescriptor(Bands.S3.name()).setRenderOrder(9).setOutputType(
                  OutputDescriptor.OutputType.FIXED_PERIOD_LINE),
              new OutputDescriptor(Bands.S4.name()).setRenderOrder(10).setOutputType(
                  OutputDescriptor.OutputType.FIXED_PERIOD_LINE),
              new OutputDescriptor(Bands.S5.name()).setRenderOrder(11).setOutputType(
                  OutputDescriptor.OutputType.FIXED_PERIOD_LINE)
              
          };

    }
    return m_outputs;

  }


  
}
