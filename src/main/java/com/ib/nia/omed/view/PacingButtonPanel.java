package com.ib.nia.omed.view;

import java.awt.FlowLayout;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The OK, Apply and Cancel buttons of the pacing dialog, right-aligned.
 */
public class PacingButtonPanel extends JPanel {

	public PacingButtonPanel(Action okAction, Action applyAction, Action cancelAction) {
		super(new FlowLayout(FlowLayout.RIGHT));
		add(new JButton(okAction));
		add(new JButton(applyAction));
		add(new JButton(cancelAction));
	}
}
