/*
 * A plain text filter field. Its JtsTextField is created once and reused. createView fills the
 * field from the filter's value under the field's code. validateField runs the validateText hook
 * on non-empty input and then writes the text back to the filter under that code.
 */
package scanner.filter;

import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JTextField;

import jutils.StringUtils;

import scanner.AdvancedFilter;
import scanner.filter.ui.FilterComponent2;
import scanner.filter.ui.IFilterUI.FilterView;

import trader.common.ValidationException;
import trader.common.document.JtsTextField;

public class StringField extends AbstractField
{
  StringField() {}

  StringField( String name, String code, String abbrev ){
    super( name, code, abbrev );
  }


  @Override
  public String toString(){
    return "StringField: " + super.toString();
  }

  @Override
  public boolean equals( Object rhs ){
    boolean rc = rhs instanceof StringField;
    if( rc ) rc = super.equals( rhs );
    return rc;
  }

  @Override
  public final FilterComponent2 createView(FilterView uiStyle,
      JPanel component, AdvancedFilter filter, FilterContext listener)
  {
    JTextField  spinner = createTextField();
    if( getSuffix() != null ){
      spinner.setToolTipText( getSuffix() );
    }
    // Each new view replaces the text with the filter's current value.
    spinner.setText(filter.getValue(getCode()));

    TextFilterComponent tfc = new TextFilterComponent(this, spinner, this, spinner);
    bindListeners(spinner, tfc, listener);
    return tfc;
  }

  /**
   * A no-op hook here, so all text passes; subclasses can override it to reject input by throwing.
   */
  protected void validateText(String txt, JTextField tf) throws ValidationException
  {
    
  }

  protected JTextField createTextField()
  {
    Component c = getComponent();
    if( c == null ){
      setComponent(JtsTextField.createAlphaNumeric(8, false));
      c = getComponent();
    }
    // Any component set earlier must be a JtsTextField, or the cast fails.
    return (JtsTextField)c;
  }

  protected boolean validateField(JTextField editor, AdvancedFilter filter) throws ValidationException
  {
    String value = editor.getText();
    boolean isValue = false;
    try{
      // Empty text skips validation but is still written, so clearing the field writes an empty
      // value. The method returns whatever filter.setValue returns.
      if (StringUtils.isNotEmpty(value))
      {
        validateText(value, editor);
      }
      isValue = filter.setValue(getCode(), value);
    }
    catch (ValidationException e)
    {
      throw e;
    }
    return isValue;
  }
  
}
