/*
 * Wraps one TripleComboField as a filter. View creation goes to FilterViewHost, and applying the
 * filter is forwarded to the field. The detail list, holding the id, the code and any code-not, is
 * built once and also drives field matching.
 */
package scanner.filter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jutils.StringUtils;

import scanner.AdvancedFilter;
import scanner.ScanParameterResponse;
import scanner.filter.ui.FilterComponent2;
import scanner.filter.ui.FilterViewHost;
import scanner.filter.ui.IFilterUI.FilterView;

public class TripleComboFilter extends AbstractFilter
{
  private TripleComboField m_triField;
  /**
   * Filled on first call and never rebuilt here.
   */
  private transient List<String> cachedNames;

  public TripleComboField getTripleField() {
    return m_triField;
  }

  @Override
  public List<AbstractField> getFields(ScanParameterResponse response)
  {
    return Arrays.asList(m_triField);
  }
  
  @Override
  public FilterComponent2 createView(FilterView uiStyle,
      FilterContainer component, AdvancedFilter panel, FilterContext listener)
  {
    return new FilterViewHost(uiStyle, this, component, panel, listener);
  }

  @Override
  public List<String> getDetails(ScanParameterResponse response)
  {
    if (cachedNames == null) {
      cachedNames = new ArrayList<String>();
      // Example: id "F", code "C", empty code-not gives [F, C].
      cachedNames.add(getId());
      cachedNames.add(m_triField.getCode());
      if (StringUtils.isNotEmpty(m_triField.getCodeNot()))
        cachedNames.add(m_triField.getCodeNot());
    }
    return cachedNames;
  }

  @Override
  public boolean matchesField(String fieldCode) {
    // The response is not used by getDetails, so null is passed; a code matches when it equals the
    // id, the code or the code-not.
    return getDetails((ScanParameterResponse)null).contains(fieldCode);
  }

  @Override
  public String formatValue(boolean verbose) {
    return m_triField.getDisplayName();
  }

  @Override
  public boolean isEditable()
  {
    // Editable regardless of id, unlike SimpleFilter.
    return true;
  }
  
  @Override
  public void applyFilter(AdvancedFilter filter)
  {
    m_triField.applyTo(filter);    
  }

  @Override
  public void applyConfig(FilterVisitor visitor) {
    visitor.visit(this);
  }
}
