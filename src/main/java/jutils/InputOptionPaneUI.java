package jutils;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.plaf.basic.BasicOptionPaneUI;

import trader.common.ComponentUtils;

public class InputOptionPaneUI extends BasicOptionPaneUI {
	
	/**
	 * Uses the second element of the option pane's message as the input component
	 * and sets any initial input selection as selected input text.
	 */
	@Override
	protected Object getMessage() {
		// The message must be an Object[] of at least two elements whose second element is a
		// JComponent.
		Object msg[] = (Object[]) optionPane.getMessage();
		inputComponent = (JComponent) msg[1];				// input component
		String inputSelValue = (String)optionPane.getInitialSelectionValue();
		if (inputSelValue != null) {
			// With an initial value, the input must be a JTextField. All of that value is
			// pre-selected, so "abc" selects 0..3.
			final JTextField field = (JTextField) inputComponent;
			field.setText(inputSelValue);
			field.setSelectionStart(0);
			field.setSelectionEnd(inputSelValue.length());
		}
		return (Object) msg;
	}

	@Override
	public void update( final Graphics g, final JComponent c ){
		// Prepares the component before the standard background fill and paint.
		ComponentUtils.prepareUpdate(c);
		super.update( g, c );
	}	
}
