package veldaren.arrows;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import jutils.StringUtils;

public class ArrowPanel extends JPanel
{
	private final ArrowButton upButton=new ArrowButton(JtsArrowButton.Direction.UP),downButton=new ArrowButton(JtsArrowButton.Direction.DOWN),leftButton =new ArrowButton(JtsArrowButton.Direction.LEFT), rightButton=new ArrowButton(JtsArrowButton.Direction.RIGHT);

	/** Used to add button listeners. */
	public ArrowButton getUpButton() { return upButton; }
	public ArrowButton getDownButton() { return downButton; }
	public ArrowButton getLeftButton() { return leftButton; }
	public ArrowButton getRightButton() { return rightButton; }

	public ArrowPanel() {
		this(new Color(88,89,91),new Color(112,146,190),Color.gray,new Dimension(49,49));
	}

	/**
	 * So you can create an arrowPanel and override the colors and sizes as you wish.
	 * @param backgroundColor
	 * @param arrowColor
	 * @param arrowBorderColor
	 * @param arrowSize
	 */
	public ArrowPanel(Color backgroundColor,Color arrowColor,Color arrowBorderColor,Dimension arrowSize) {
		setLayout(new GridLayout(3,3));
		add(new JLabel());
		add(upButton);
		add(new JLabel());
		add(leftButton);
		add(new JLabel());
		add(rightButton);
		add(new JLabel());
		add(downButton);
		add(new JLabel());
		setBackground(backgroundColor);
		upButton.setPreferredSize(arrowSize);
		downButton.setPreferredSize(arrowSize);
		leftButton.setPreferredSize(arrowSize);
		String[] cache=ArrowButton.getStringCache();
		rightButton.setPreferredSize(arrowSize);
		//Give each arrow the same button color state
		upButton.setForeground(arrowColor);
		downButton.setForeground(arrowColor);
		leftButton.setForeground(arrowColor);
		rightButton.setForeground(arrowColor);
		//The UI delegate has the disabled color state
		upButton.setArrowColor(arrowBorderColor);
		downButton.setArrowColor(arrowBorderColor);
		leftButton.setArrowColor(arrowBorderColor);
		rightButton.setArrowColor(arrowBorderColor);
		//Disabled buttons are painted in the arrow border color
		upButton.setEnabled(false);
		downButton.setEnabled(false);
		leftButton.setEnabled(false);
		rightButton.setEnabled(false);
		if (cache==null) StringUtils.restoreState(StringUtils.getState());
	}
}
