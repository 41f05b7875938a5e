/*
 * Wraps one AbstractField as a complete filter, forwarding display, formatting, view creation and
 * filter application to that field. The code lists from getDetails and getScanValues are built on
 * first use and kept in transient caches. When the field is a ComboField, setting the parameters
 * context also passes the context to each of its combo values.
 */
package scanner.filter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jutils.StringUtils;

import scanner.AdvancedFilter;
import scanner.ScanParameterResponse;
import scanner.ScanParametersContext;
import scanner.filter.ui.FilterComponent2;
import scanner.filter.ui.IFilterUI;

/**
 * A filter that has a single field.
 */
public class SimpleFilter extends AbstractFilter
{
  private AbstractField m_field;
  /**
   * Transient caches, filled on first use and never cleared here, so later calls to setField or
   * convertToCombo do not rebuild them.
   */
  private transient List<String> cachedNames, cachedResponseNames;

  public AbstractField getField() {
    return m_field;
  }

  @Override
  public String formatValue(boolean verbose) {
    return m_field.getDisplayName();
  }

  @Override
  public boolean matchesField(String fieldCode) {
    // A code equal to the filter's own id also matches, even when the field's code differs.
    boolean matches = m_field.getCode().equals(fieldCode);
    if (!matches)
      matches = getId().equals(fieldCode);
    return matches;
  }
  
  @Override
  public List<AbstractField> getFields(ScanParameterResponse response)
  {
    // Fixed-size single-element list; the response is not used.
    return Arrays.asList(m_field);
  }
  
  public void setField(AbstractField field) {
    m_field = field;
  }

  public SimpleFilter()
  {}

  SimpleFilter(AbstractField field, String name)
  {
    super(name);
    m_field = field;
  }

  /**
   * Replaces the field by a combo field when it has a type-ahead list.
   */
  public void convertToCombo() {
    // Fields without a type-ahead list are left unchanged; otherwise the current field is wrapped,
    // not discarded.
    if (StringUtils.isEmpty(m_field.getTypeAheadList()))
      return;
    m_field = new ComboField$ConvertedComboField(m_field);
  }

  @Override
  public List<String> getDetails(ScanParameterResponse response)
  {
    // Built once: the code, then the code-not if it is non-empty. For example, code "A" and
    // code-not "B" give [A, B]. The same list instance is returned on every call.
    if (cachedNames == null) {
      cachedNames = new ArrayList<String>();
      cachedNames.add(m_field.getCode());
      if (StringUtils.isNotEmpty(m_field.getCodeNot()))
        cachedNames.add(m_field.getCodeNot());
    }
    return cachedNames;
  }
  
  @Override
  public List<String> getScanValues(ScanParameterResponse response)
  {
    if (cachedResponseNames == null) {
      // The first result is cached, so a different response passed later is ignored; subclasses
      // change the list by overriding getFieldNames.
      cachedResponseNames = this.getFieldNames(response);
    }
    return cachedResponseNames;
  }

  protected List<String> getFieldNames(ScanParameterResponse response)
  {
    return m_field.getCodes();
  }

  @Override
  public String format(double val)
  {
    // With no field, generic double formatting is used.
    if (m_field == null)
      return StringUtils.formatDouble(val);
    return m_field.format(val);
  }

  @Override
  public boolean equals(Object rhs)
  {
    if (rhs == this)
      return true;
    if (!(rhs instanceof SimpleFilter))
      return false;
    SimpleFilter other = (SimpleFilter) rhs;
    // Both the superclass state and the fields, compared through StringUtils.safeEquals, must
    // match.
    boolean equals = super.equals(rhs);
    if (equals)
      equals = StringUtils.safeEquals(m_field, other.m_field);
    return equals;
  }

  @Override
  public String toString()
  {
    return "SimpleFilter: " + super.toString() + ", m_field [" + m_field + "]";
  }

  @Override
  public boolean isEditable()
  {
    // Editable only when a named field exists and the filter has a non-empty id.
    boolean rc = m_field != null && m_field.isNamed();
    if (rc)
    {
      //without an id the filter is not editable.
      if (!StringUtils.isNotEmpty(getId()))
        return false;
    }
    return rc;
  }
  
  @Override
  public FilterComponent2 createView(IFilterUI.FilterView uiStyle, FilterContainer component, AdvancedFilter filter, FilterContext listener)
  {
    String abb = getAbbrev();
    // Boolean.parseBoolean gives true only for "true" in any case, so any other non-empty
    // abbreviation sets the flag to false.
    if (StringUtils.isNotEmpty(abb) && !m_field.isOptional())
    {
      m_field.setFlag(Boolean.parseBoolean(abb));
    }
    FilterComponent2 rc = m_field.createView(uiStyle, component, filter, listener); 
    // Registration happens after the field builds its view, so getComponent returns the component
    // that was just created.
    component.addFilterComponent(this, m_field.getComponent());
    return rc;
  }

  @Override
  public void applyFilter(AdvancedFilter filter)
  {
    if (m_field == null)
      return;
    m_field.applyTo(filter);
  }
  
  @Override
  public void setParametersContext( ScanParametersContext context )
  {
    super.setParametersContext(context);
    // Only ComboField carries combo values; the superclass receives the context first.
    if (!( m_field instanceof ComboField )) {
      return;
    }
    ComboValues comboVals = ((ComboField)m_field).getComboValues();
    if (comboVals==null) {
      return;
    }
    for (ComboValue value : comboVals) {
      value.setParametersContext(context);
    } 
  }

  @Override
  public void applyConfig(FilterVisitor visitor) {
    // Double dispatch: the visitor picks its SimpleFilter overload.
    visitor.visit(this);
  }
  
}
