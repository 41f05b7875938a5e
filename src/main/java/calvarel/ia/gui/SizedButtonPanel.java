/*
 * Button panel built by DialogBuilder.build with the ordered buttons and the harmonized set. After
 * each font update it sets its minimum width to the average preferred component width times one
 * more than the component count, keeping the preferred height.
 */
package calvarel.ia.gui;

import com.ib.jolt.gui.components.MappedButtonPanel;
import com.ib.jolt.gui.fonts.FontTypeIf;

import java.awt.Dimension;
import java.util.LinkedHashMap;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JComponent;

class SizedButtonPanel extends MappedButtonPanel {

	final DialogBuilder builder;

	SizedButtonPanel(DialogBuilder builder, int horizontalAlignment, FontTypeIf fontStyle, LinkedHashMap<ButtonType,JButton> buttons, Set<ButtonType> harmBtns) {
		super( horizontalAlignment, fontStyle, buttons, harmBtns );
		this.builder = builder;
	}

	
	@Override
	public void updateFonts(){
		super.updateFonts();

		final int cnt = (int) components().count();
		// An empty panel keeps its minimum size, and this guard also ensures the reduce below has
		// a value.
		if( cnt <= 0 )  return;
		
		// minimum width: average button width times (count + 1)
		final int totalW = components().map( SizedButtonPanel::preferredWidth ).reduce( SizedButtonPanel::sumWidths ).get();
		
		Dimension d= getPreferredSize();
		// Example: widths 60, 80 and 100 give 240/3*4 = 320; the integer average is truncated
		// before the multiplication.
		d.width = (totalW/cnt*(cnt+1));
		setMinimumSize( d );
	}

	private static Integer sumWidths( Integer w1, Integer w2 ) {
		return w1+w2;
	}


	private static Integer preferredWidth( JComponent c ) {
		return c.getPreferredSize().width;
	}
}
