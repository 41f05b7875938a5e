/*
 * A filter field built from three chained combos whose selections are joined into one
 * separator-delimited value. Two view paths exist. The standard path lazily builds a
 * TripleComboController from the triple map and puts item listeners on each combo. The custom path
 * wraps the component in a TripleComboComponent, and bind later connects a TripleComboModel that
 * reads include and exclude lists from the filter's code and code-not values. UI state lives in
 * transient fields, and static package accessors expose it to the listener classes.
 */
package scanner.filter;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import jutils.StringJoiner2;
import jutils.StringUtils;

import scanner.AdvancedFilter;
import scanner.filter.ui.FilterComponent2;
import scanner.filter.ui.IFilterUI;
import scanner.filter.ui.TripleComboModel;

public class TripleComboField extends AbstractField
{
  /**
   * A single static list shared by every instance and returned by getValueList.
   */
  private static final List<String> valueList = new ArrayList<String>();
  /**
   * Both constants are "|"; buildValueString always joins with SEPARATOR, while refresh splits on
   * getSeparator.
   */
  public static final String SEPARATOR = "|", ALT_SEPARATOR = "|";

  private TripleValues m_tripleMap;
  private String m_separator;
  /**
   * m_combos is set only on the standard path and m_model only by bind, so either may be null.
   */
  private transient TripleComboController m_combos;
  private transient boolean m_initialized;
  private transient TripleComboModel m_model;

  public TripleComboController getCombos() {
    return m_combos;
  }
  
  @Override
  public boolean isInitialized() {
    return m_initialized;
  }
  
  public void setInitialized(boolean initialized) {
    m_initialized = initialized;
  }
  
  public TripleValues getTripleMap() {
    return m_tripleMap;
  }

  TripleComboField() {}

  @Override
  public FilterComponent2 createView(IFilterUI.FilterView uiStyle, final JPanel component,
      final AdvancedFilter panel, final FilterContext listener)
  {
    FilterComponent2 filterComponent = null;
    // The view style alone decides between the controller-based path and the custom component.
    if (uiStyle.useStandardComponent())
    {
      filterComponent = createStandardComponent(component, panel, listener);
    }
    else
    {
      filterComponent = createCustomComponent();
    }
    return filterComponent;
  }

  public String getSeparator() {
    return StringUtils.isNotEmpty(m_separator) ? m_separator : SEPARATOR;
  }

  /** Builds the field's input for the view; same as createView. */
  public FilterComponent2 createComponent(IFilterUI.FilterView uiStyle, JPanel container, AdvancedFilter filter, FilterContext context)
  {
    return createView(uiStyle, container, filter, context);
  }

  private FilterComponent2 createCustomComponent()
  {
    FilterComponent2 rc = new TripleComboComponent(this, getComponent(), this);
    return rc;
  }

  /**
   * Loads the filter's current values into the model and listens for selection changes.
   */
  public void bind( TripleComboModel model, AdvancedFilter filter, FilterContext context, FilterComponent2 comp ){
    // The model must be assigned before refresh, which writes into it; the selection listener is
    // attached only after the initial selection is set.
    m_model = model;
    refresh( filter );
    m_model.addSelectionListener( new TripleSelectionListener( this, comp, context ) );
  }
  
  private void refresh( AdvancedFilter filter ){
    String firstMatch = filter.getValue(getCode());
    // For example, "A|B" with the default separator gives [A, B]; an empty or null value gives
    // null.
    List<String> includes = 
        StringUtils.isNotEmpty( firstMatch ) ? StringJoiner2.split( firstMatch, getSeparator()) : null;
    String secondMatch = filter.getValue(getCodeNot());
    List<String> excludes =
        StringUtils.isNotEmpty( secondMatch ) ? StringJoiner2.split( secondMatch, getSeparator()) : null;
    m_model.setSelection( includes, excludes );
  }

  private FilterComponent2 createStandardComponent( JPanel component, AdvancedFilter listen, FilterContext listener )
  {
    Component filterComponent = getComponent();
    // The controller is created only when no component exists yet, so m_combos stays null if a
    // component was set by another route; the check below covers that.
    if( filterComponent == null ){
      m_combos = new TripleComboController( m_tripleMap, new ComboEnabledCheck( this ), null );
      setComponent( m_combos.getFirstCombo() );
    }
    syncSelection( listen );
    
    TripleComboFilterComponent tripleComponent = 
        new TripleComboFilterComponent(this, getComponent(), this);
    if( m_combos != null ){
      m_combos.getFirstCombo().addItemListener( new FirstComboItemListener(this, listener, tripleComponent ));
      m_combos.getSecondCombo().addItemListener( new TripleItemListener2(this, listener, tripleComponent));
      m_combos.getThirdCombo().addItemListener( new TripleComboItemListener(this, listener, tripleComponent));
    }
    return tripleComponent;
  }
  

  private void syncSelection(AdvancedFilter filter)
  {
    String value = filter.getValue(getCode());
    // A null value leaves the combos untouched. Otherwise the first combo goes back to index 0 and
    // the other two are disabled before applySelection, so the selection is rebuilt from a reset
    // state.
    if (m_combos != null && value != null)
    {
      getCombos().getFirstCombo().setSelectedIndex(0);
      getCombos().getSecondCombo().setEnabled(false);
      getCombos().getThirdCombo().setEnabled(false);
      m_combos.applySelection(value);
    }
  }

  public static String buildValueString( TripleComboController combos, boolean allowsSame )
  {
    StringBuilder sb = new StringBuilder();
    int index = combos.getFirstCombo().getSelectedIndex();
    // Index 0 of the first combo, or no selection at all (-1), yields the empty string.
    if (index == 0)
    {
      return sb.toString();
    }
    if (index != -1)
    {
      String value;
      // With allowsSame, index 1 in any combo stands for the literal "SAME" instead of the item
      // text.
      if (index == 1 && allowsSame)
      {
        value = "SAME";
      }
      else
      {
        value = (String)combos.getFirstCombo().getSelectedItem();
      }
      sb.append( value );
      index = combos.getSecondCombo().getSelectedIndex();
      // A combo is read only if the one before it has a real selection. Example: first at index 2
      // with item "X", second at index 1 with allowsSame, third at 0 gives "X|SAME".
      if (!(index == 0 || index == -1))
      {
        sb.append( SEPARATOR );
        if (index == 1 && allowsSame)
        {
          value = "SAME";
        }
        else
        {
          value = (String)combos.getSecondCombo().getSelectedItem();
        }
        sb.append( value );
  
        index = combos.getThirdCombo().getSelectedIndex();
        if (!(index == 0 || index == -1))
        {
          sb.append( SEPARATOR );
          if (index == 1 && allowsSame)
          {
            value = "SAME";
          }
          else
          {
            value = (String)combos.getThirdCombo().getSelectedItem();
          }
          sb.append( value );
        }
  
      }
    }
    return sb.toString();
  }

  /**
   * Static accessors let package classes reach the private model, controller and sync logic;
   * syncField and syncFrom do the same thing.
   */
  static TripleComboModel getModel(TripleComboField field)
  {
    return field.m_model;
  }

  static void refreshField(TripleComboField field, AdvancedFilter filter)
  {
    field.refresh(filter);
  }

  static TripleComboController combosOf(TripleComboField field)
  {
    return field.m_combos;
  }

  static void syncField(TripleComboField field, AdvancedFilter filter)
  {
    field.syncSelection(filter);
  }

  static List getValueList()
  {
    return valueList;
  }

  /** Whether index 1 of each combo is the "same" entry; the combos' toggle reads the same flag. */
  public boolean isInverted()
  {
    // Returns the ignore-case flag inherited from the base field.
    return isIgnoreCase();
  }

  static void syncFrom(TripleComboField field, AdvancedFilter filter)
  {
    field.syncSelection(filter);
  }

}
