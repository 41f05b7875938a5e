/*
 * Shows a filter field as a titled separator panel between filter rows, with no input of its own.
 * createView gets the panel from createSeparatorPanel, which builds it once and stores it with
 * setComponent when AbstractField.getSettings() is non-null. It then adds the suffix as a tooltip,
 * wraps the panel in a SeparatorView and binds listeners with the filter context.
 */
package scanner.filter;

import feature.font.FontType;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JPanel;
import javax.swing.border.Border;

import veldaren.plaf.PlafConstants;
import veldaren.plaf.TitleBorder;

import jutils.StringUtils;

import scanner.AdvancedFilter;
import scanner.filter.ui.FilterComponent2;
import scanner.filter.ui.IFilterUI;
import scanner.filter.ui.IFilterUI.FilterView;

import trader.common.ComponentUtils;

/**
 * Field shown as a titled separator between filter rows.
 */
public class SeparatorField extends AbstractField {

	/**
	 * Constructor.
	 */
	SeparatorField() {
	}

	@Override
	public boolean isNamed() {
		// A separator counts as named only when its code is non-empty.
		return StringUtils.isNotEmpty(getCode());
	}

	@Override
	public String toString() {
		return "SeparatorField: " + super.toString();
	}

	/**
	 * @return true if equals
	 */
	@Override
	public boolean equals(Object obj) {
		StringUtils[] stringUtilsArray = AbstractField.getSettings();

		boolean result = obj instanceof SeparatorField;
		// Without settings, only the type is compared.
		if (stringUtilsArray != null) {
			if (!result)
				return false;

			result = super.equals(obj);
		}
		return result ? true : false;
	}

    @Override
	public final FilterComponent2 createView(IFilterUI.FilterView context, JPanel parent, AdvancedFilter filter, FilterContext fc) {
    	JPanel spanel = this.createSeparatorPanel();
        if (getSuffix() != null) {
        	spanel.setToolTipText(getSuffix());
        }

        SeparatorView sView = new SeparatorView(this, spanel, this);
        this.bindListeners( spanel, sView, fc);
        return sView;
    }
    
	private JPanel createSeparatorPanel() {
		 StringUtils[] stringUtilsArray = AbstractField.getSettings();
		 Component temp = getComponent();
		 // With settings null nothing is built, and whatever component is stored is returned,
		 // which may be null.
		 if (stringUtilsArray != null ) {
			 if( temp == null ) {
			   JPanel panel = new JPanel();
		       panel.setOpaque(false);
		       panel.setMaximumSize(new Dimension(Integer.MAX_VALUE, 0));
		       Font font = FontType.SCANNER.font();
		       // Height follows the scanner font. A 12-point font gives (int) 10.8 + 1 = 11
		       // pixels. The maximum size allows any width.
		       panel.setPreferredSize(new Dimension(0, (int) (font.getSize() * .9) + 1));
		       // A null display name falls back to StringUtils.BLANK for the border title.
		       panel.setBorder(ComponentUtils.createTitledBorder( stringUtilsArray == null ? getDisplayName() 
		    		   : (getDisplayName() == null ? StringUtils.BLANK : getDisplayName()), PlafConstants.SEPARATOR));
		       Border border = panel.getBorder();
		       
		       if (stringUtilsArray != null) {
			       // The title font is set only when the created border is a TitleBorder; other
			       // borders keep their own font.
			       if (border instanceof TitleBorder) {
			           TitleBorder title = (TitleBorder) panel.getBorder();
			           title.setTitleFont(font);
			       }
		       } else {
		           TitleBorder title = (TitleBorder) panel.getBorder();
		           title.setTitleFont(font);
		       }
		       
		       setComponent(panel);
			 }
			 
			 temp = getComponent();
		 }
		 
		 return (JPanel) temp;
	}
}
