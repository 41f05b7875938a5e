/*
 * Supplies the shared descriptive side of the pivot point indicators: names, labels, inputs and
 * plotting. Subclasses provide the title, key, built-in type, defaults, option labels, values and
 * outputs. The display name comes from the client's chart settings through getShortName, and most
 * labels are built by putting that short name in front of a value. The indicator takes the
 * contract as its only input and reports close as its price source. It answers fixed flags such as
 * not visible, not overlay, not supported and always shown.
 */
package com.ib.indicators.pivot.base;

import com.ib.indicators.AbstractIBIndicator;
import com.ib.indicators.IBIndicator;
import com.ib.support.ib.BuiltInIndicatorProvider;
import com.ib.support.ib.BuiltInIndicators;
import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.IndicatorDefaults;
import com.ib.support.indicator.Indicator;
import com.ib.support.indicator.InputDescriptor;
import com.ib.support.indicator.InputPrice;
import com.ib.support.indicator.OutputDescriptor;
import com.ib.support.indicator.PriceRange;
import com.ib.support.indicator.view.Axis2;
import com.ib.support.indicator.view.Plot2;

import java.util.Collection;

import jclient.ClientContext;

import jutils.OutputUtils;

public abstract class PivotPointsIndicatorBase implements Indicator<IBIndicator>, BuiltInIndicatorProvider{
  /**
   * Output descriptors cached by a subclass's getOutputs; null until that method first builds
   * them.
   */
  protected OutputDescriptor[] m_outputs;
  
  @Override
  public abstract String getTitle();

  @Override
  public abstract String getKey();

  /** The built-in indicator this pivot indicator stands for. */
  public abstract BuiltInIndicators getBuiltInType();

  @Override
  public BuiltInIndicators getBuiltInIndicator() {
    return getBuiltInType();
  }

  @Override
  public String getShortName() {
    // Looked up from the ClientContext singleton on every call, so each label reflects the chart
    // settings at the time it is built.
    return ClientContext.getInstance().getChartSettings().getIndicatorNames().getShortName(this);
  }

  @Override
  public String getGroup() {
    return null;
  }

  @Override
  public abstract IndicatorDefaults getDefaults();

  @Override
  public boolean isVisible() {
    return false;
  }

  @Override
  public boolean isSelectable() {
    return true;
  }

  @Override
  public OutputDescriptor[] getFilteredOutputs(boolean inGroup) {
    return getOutputs();
  }

  @Override
  public InputDescriptor[] getInputs() {
    return new InputDescriptor[]{InputDescriptor.CONTRACT};
  }

  @Override
  public String[] getFieldNames() {
    String[] labels = getOptionLabels();
    String[] outNames = new String[labels.length];
    // Joins the short name and each option label with a space, e.g. short name Name and label R1
    // give "Name R1".
    for (int i = 0; i < outNames.length; ++i) {
      outNames[i] = getShortName() + " " + labels[i];
    }
    return outNames;
  }

  @Override
  public Plot2 getOutputView(int index) {
    // The index is not consulted: each call returns a new Plot2 over the ids of all outputs, with
    // an empty price range.
    return new Plot2(getOutputIds(), new Axis2(getShortName(), PriceRange.EMPTY, Double.MAX_VALUE), this);
  }

  protected int[] getOutputIds() {
    return OutputUtils.getIds(getOutputs());
  }

  public String getInstanceLabel() {
    return getShortName();
  }

  @Override
  public String formatValue(String value, ChartPeriod chartPeriod) {
    return formatLabel(value);
  }

  @Override
  public boolean isCustomizable() {
    return true;
  }

  @Override
  public String[] getLabels(String value, ChartPeriod chartPeriod) {
    // Labels are the subclass's values, with chartPeriod passed on unchanged.
    return getValues(value, chartPeriod);
  }

  @Override
  public String[] getOptions() {
    return getOptionLabels();
  }

  protected String formatLabel(String value) {
    return getShortName() + " " + value;
  }

  @Override
  public String getLegacyName() {
    return "Pivot Points";
  }

  @Override
  public String getOptionValue(int option) {
    // getInputs has exactly one entry, so here and in getOptionName only option 0 avoids an
    // ArrayIndexOutOfBoundsException.
    return AbstractIBIndicator.getInputValue(getInputs()[option]);
  }

  @Override
  public String getOptionName(int option) {
    return AbstractIBIndicator.getInputName(getInputs()[option]);
  }

  @Override
  public IBIndicator getSettings(ChartPeriod chartPeriod) {
    return IBIndicator.DEFAULT;
  }

  @Override
  public boolean isOverlay() {
    return false;
  }

  @Override
  public int getPriority() {
    return Integer.MAX_VALUE;
  }

  @Override
  public boolean isLinked() {
    return false;
  }

  @Override
  public boolean isSupported() {
    return false;
  }

  @Override
  public Collection<Long> getAllowedSymbols() {
    return null;
  }

  @Override
  public boolean isAlwaysShown() {
    return true;
  }

  @Override
  public InputPrice getPriceInput() {
    return InputPrice.SOURCE_CLOSE;
  }
}
