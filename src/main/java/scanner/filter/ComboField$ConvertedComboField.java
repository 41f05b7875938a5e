/*
 * Presents another field as a combo box. The constructor turns the wrapped field's type-ahead list
 * into combo values. Nearly every accessor, mutator, view hook and clone call is forwarded to the
 * wrapped field. The parsed values list is the only state kept here: code, labels, component,
 * flags and filter application all live in the wrapped field, so a change made through either
 * object shows in both. isConverted reports true, which lets callers tell this wrapper from a
 * plain combo.
 */
package scanner.filter;

import java.awt.Component;

import javax.swing.JComponent;

import scanner.AdvancedFilter;
import scanner.filter.ui.FilterComponent2;

public class ComboField$ConvertedComboField extends ComboField {

    private AbstractField m_field;

	/**
	 * The wrapped field must already hold its type-ahead list here. The values are parsed once, at
	 * construction, and nothing in this class sets them again.
	 */
	public ComboField$ConvertedComboField( AbstractField field){
		m_field = field;
		setValues(ComboField.parseValues(m_field.getTypeAheadList()));
	}

	@Override public boolean isConverted(){
        return true;
    }

	/**
	 * With settings present, values exist only when the parsed list is non-null and non-empty and
	 * the wrapped field also reports values. A null list returns false before its size is read.
	 */
	@Override public boolean hasValues(){
        var settings = getSettings();
        ComboValues values = getValues();

        if(settings != null){
			if (values == null){
                return false;
            }

			values = getValues();
		}

		int size = values.size();
		if(settings == null){
			return size > 0;
		}

		if (size <= 0){
            return false;
        }

		return m_field.hasValues();

	}

	@Override public String getCode(){
		return m_field.getCode();
	}

	@Override public String getCodeNot(){
		return m_field.getCodeNot();
	}

	@Override public String getDisplayName(){
		return m_field.getDisplayName();
	}

	@Override public String getDisplayHint(){
		return m_field.getDisplayHint();
	}

	@Override public String getSuffix(){
		return m_field.getSuffix();
	}

	@Override public String getTooltip(){
		return m_field.getTooltip();
	}

	@Override public String getHint(){
		return m_field.getHint();
	}

	@Override public String getVarName(){
		return m_field.getVarName();
	}

	@Override public boolean getDontAllowClearAll(){
		return m_field.getDontAllowClearAll();
	}

	/**
	 * Component storage belongs to the wrapped field, so a view built through either object reuses
	 * the same cached component.
	 */
	@Override public Component getComponent(){
		return m_field.getComponent();
	}

	@Override protected void setComponent(Component component){
		m_field.setComponent(component);
	}

	@Override public void setCode(String code){
		m_field.setCode(code);
	}

	@Override public void setCodeNot(String codeNot){
		m_field.setCodeNot(codeNot);
	}

	@Override public void setDisplayName(String displayName){
		m_field.setDisplayName(displayName);
	}

	@Override public void setTooltip(String tooltip){
		m_field.setTooltip(tooltip);
	}

	@Override public String format(double value){
        return m_field.format(value);
    }

	@Override public String resolveHint(String displayHint){
        return m_field.resolveHint(displayHint);
    }

	/**
	 * Returns the wrapped field's clone, not a copy of this wrapper or of its parsed combo values.
	 */
	@Override public Object clone(){
        return m_field.clone();
    }

	@Override protected String filterLabel(AbstractFilter filter){
        return m_field.filterLabel(filter);
    }

	@Override public void applyTo(AdvancedFilter filter){
        m_field.applyTo(filter);
    }

	@Override public void applyRange(RangeSide rangeSide){
        m_field.applyRange(rangeSide);
    }

	@Override protected void bindListeners(JComponent fld, FilterComponent2 compo, FilterContext context){
        m_field.bindListeners(fld, compo, context);
    }

	@Override protected void markDocumentDirty(){
        m_field.markDocumentDirty();
    }

	@Override protected void updateFromView(FilterComponent2 mngr, FilterContext context){
        m_field.updateFromView(mngr, context);
    }

	@Override public boolean isOptional(){
		return m_field.isOptional();
    }

	@Override public void setFlag(boolean optionalOnly){
        m_field.setFlag(optionalOnly);
    }

 	@Override public void setHelpText(String helpText){
        m_field.setHelpText(helpText);
    }

 	@Override public void setReadOnly(boolean readOnly){
        m_field.setReadOnly(readOnly);
    }

	@Override public void setEnabled2(boolean disable){
        m_field.setEnabled2(disable);
    }

	@Override public String getToolTipText(){
		return m_field.getToolTipText();
	}


}
