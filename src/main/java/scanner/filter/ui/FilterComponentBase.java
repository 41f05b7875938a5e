/*
 * Common base for filter components: it holds the Swing component and the field it edits, and
 * hands the component to ComponentCleaner on destroy. lookupRatio maps a ratio abbreviation to its
 * display name.
 */
package scanner.filter.ui;

import java.awt.Component;

import feature.company.ratios.Ratio;

import jutils.StringUtils;
import jutils.health.ComponentCleaner;

import scanner.filter.AbstractField;
import scanner.filter.ui.IFilterUI.FilterView;

import twslaunch.trader.common.Disposable;

public abstract class FilterComponentBase implements FilterComponent2,Disposable {

  /**
   * Unlike the field, the component can be replaced after construction; getComponent and destroy
   * act on whichever component was set last.
   */
  public void setComponent(Component component) {
    this.component = component;
  }
  
  public FilterComponentBase(Component com, AbstractField f) {
    component = com;
    field = f;
  }
  
  @Override
  public void destroy() {
    ComponentCleaner.cleanup(component);
  }

  @Override
  public final Component getComponent() {
    return component;
  }

  @Override
  public final AbstractField getField() {
    return field;
  }

  private Component component;
  private final AbstractField field;

  /**
   * When excludes is null, an empty abbreviation or one that Ratio does not know yields null
   * instead of a name.
   */
  public static String lookupRatio(String abbrev) {
    String[] excludes = FilterView.getExcludes();
    if (excludes==null) if (StringUtils.isEmpty(abbrev)) return null;
    Ratio ratio = Ratio.forAbbreviation(abbrev);
    if (excludes==null) if (ratio==null ) return null;
    return ratio.getName();
  }
  
}
