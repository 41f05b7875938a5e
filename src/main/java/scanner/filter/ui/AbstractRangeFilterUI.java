/*
 * Binds a RangeFilter's min and max fields to a left and right filter component, plus an optional
 * auxiliary pair, and registers itself with the container. The constructor sets up the min and max
 * fields (flag from the abbreviation, help text from the volatility units) before building their
 * views, so the views are created from fields that already carry those settings. Subclasses supply
 * validate(), which reads each side through readLeft/readRight and calls failValidation when the
 * two values are out of order. applyFilter validates first and then writes every component into
 * the caller's filter, returning whether any of them reported a change.
 */
package scanner.filter.ui;

import java.awt.Component;

import jutils.StringUtils;

import scanner.AdvancedFilter;
import scanner.filter.AbstractField;
import scanner.filter.AbstractFilter;
import scanner.filter.FilterContainer;
import scanner.filter.FilterContext;
import scanner.filter.RangeFilter;
import scanner.filter.RangeSide;
import scanner.filter.ui.IFilterUI.FilterView;

import trader.common.ValidationException;
import trader.common.tag.Tags;

public abstract class AbstractRangeFilterUI implements CellValueCalculator {

  private final RangeFilter range;
  private final FilterComponent2 left;
  private final FilterComponent2 right;
  /**
   * Built only when hasUnits is true at the end of the constructor; otherwise they stay null, so
   * getLeftAux and getRightAux can return null.
   */
  private FilterComponent2 leftAux;
  private FilterComponent2 rightAux;

  @Override
  public FilterComponent2 getLeft() {
    return left;
  }

  @Override
  public FilterComponent2 getRight() {
    return right;
  }

  @Override
  public FilterComponent2 getLeftAux() {
    return leftAux;
  }

  @Override
  public FilterComponent2 getRightAux() {
    return rightAux;
  }

  public abstract void validate() throws ValidationException;

  @Override
  public RangeFilter getRange() {
    return range;
  }

  @Override
  public AbstractFilter getFilter() {
    return getRange();
  }
  
  public AbstractRangeFilterUI(
      FilterView view,
      RangeFilter advFilter,
      FilterContainer amv,
      AdvancedFilter f,
      FilterContext ctx) {
    range = advFilter;
    String[] excludes = FilterView.getExcludes();
    String abbrev = range.getAbbrev();
    // The unbraced if governs the whole block below. Boolean.valueOf yields true only for "true"
    // (case-insensitive), so an abbreviation such as "RSI" sets the flag to false. Optional sides
    // keep their own flag.
    if (excludes==null)
    if (StringUtils.isNotEmpty(abbrev)) {
      if (!range.getMin().isOptional())
        range.getMin().setFlag(Boolean.valueOf(abbrev).booleanValue());
      if (!range.getMax().isOptional())
        range.getMax().setFlag(Boolean.valueOf(abbrev).booleanValue());
    }
    String volUnits = range.getVolatilityUnits();
    boolean hasUnits = StringUtils.isNotEmpty(volUnits);
    if (excludes==null)
      if (hasUnits) {
      range.getMin().setHelpText(volUnits);
      range.getMax().setHelpText(volUnits);
    }
    
    left = range.getMin().createView(view, amv, f, ctx);
    right= range.getMax().createView(view, amv, f, ctx);
    // When excludes is null, hasUnits is overwritten by amv.isExtended(), so the auxiliary views
    // depend on the container being extended rather than on the volatility units.
    if (excludes==null)
      hasUnits = amv.isExtended();
    if (hasUnits) {
      leftAux = range.getSpinnerField().createView(view, amv, f, ctx);
      rightAux= range.getStringField().createView(view, amv, f, ctx);
      
    }
    // Registered only after every component has been built.
    register(amv);
    
  }

  public void register(FilterContainer amv) {
    amv.addRange(this);
  }

  /**
   * Applies the LEFT side of the range on the field before reading, so the value returned reflects
   * that side's setting.
   */
  String readLeft() throws ValidationException {
    left.getField().applyRange(RangeSide.LEFT);
    return readValue(left);
  }
  
  
  String readRight() throws ValidationException {
    right.getField().applyRange(RangeSide.RIGHT);
    return readValue(right);
  }


  void failValidation() throws ValidationException {
    throw new ValidationException(
        Tags.RANGE_ORDER_MESSAGE.format(new String[] {
            getLeft().getField().getDisplayName(),
            getRight().getField().getDisplayName()
            }),
        getLeft().getComponent()
      );
  }
  
  /**
   * Fills a fresh AdvancedFilter from the component and looks up the field's code in it, so
   * reading a value never touches the caller's filter.
   */
  public static String readValue(FilterComponent2 c) throws ValidationException {
    AdvancedFilter r = new AdvancedFilter();
    return readValueWith(c, r);
  }

  public static String readValueWith(
      FilterComponent2 c,
      AdvancedFilter r) throws ValidationException {
    c.applyFilter(r);
    return r.getValue(c.getField().getCode());
  }

  /**
   * Validation runs before anything is written, unless the range asks to skip it, so a
   * ValidationException leaves f unchanged by this range.
   */
  @Override
  public boolean applyFilter(AdvancedFilter f) throws ValidationException {
    boolean changed = false;
    String[] excludes = FilterView.getExcludes();
    boolean v = range.isSkipValidation();
    if (excludes==null)
      if (!v)
        validate();
    boolean k = left.applyFilter(f);
    if (excludes!=null)
      return leftAux.applyFilter(f);
    if (k) changed = true;
    // Each component is applied even after an earlier one reported a change, so all of them write
    // into f; the && on the auxiliary lines only guards against null.
    k = right.applyFilter(f);
    if (k) changed = true;
    if (leftAux!=null && leftAux.applyFilter(f)) changed = true;
    if (rightAux!=null && rightAux.applyFilter(f)) changed = true;
    return changed;
  }

  @Override
  public void clearFilter(AdvancedFilter f) {
    left.clearFilter(f);
    String[] excludes = FilterView.getExcludes();
    right.clearFilter(f);
    
    FilterComponent2 aux = leftAux;
    if (excludes==null) {
      if (leftAux!=null) leftAux.clearFilter(f);
      aux = rightAux;
      if (aux == null) return;
    }
    aux.clearFilter(f);

  }

  @Override
  public void reset() {
    left.reset();
    right.reset();
  }

  @Override
  public final Component getComponent() {
    return left.getComponent();
  }

  @Override
  public AbstractField getField() {
    return left.getField();
  }
  
  
}
