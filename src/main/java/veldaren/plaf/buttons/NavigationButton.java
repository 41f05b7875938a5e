package veldaren.plaf.buttons;

import javax.swing.JButton;

/**
 * Button that pages back or forward through history. It can show a direction marker and draw its
 * text rotated; a click made by code shows the pressed state for one paint.
 */
public class NavigationButton extends JButton {

	/** Text orientation that draws the text plainly, as the UI reads it. */
	public static final int PLAIN = 2;

	/** Text orientation that draws the text rotated by a quarter turn. */
	public static final int ROTATED = 5;

	private final NavigationDirection direction;
	private boolean directionShown = true;
	private int textOrientation = PLAIN;
	private boolean pressPending;

	public NavigationButton(String text, NavigationDirection direction) {
		super(text);
		this.direction = direction;
		setUI(new NavigationButtonUpDownUI());
	}

	public NavigationDirection getDirection() {
		return direction;
	}

	public boolean isDirectionShown() {
		return directionShown;
	}

	public void setDirectionShown(boolean shown) {
		directionShown = shown;
		repaint();
	}

	/** {@link #PLAIN} for plain text, {@link #ROTATED} for rotated text. */
	public int getTextOrientation() {
		return textOrientation;
	}

	public void setTextOrientation(int orientation) {
		textOrientation = orientation;
		repaint();
	}

	public boolean isPressPending() {
		return pressPending;
	}

	public void setPressPending(boolean pending) {
		pressPending = pending;
	}

	@Override
	public void doClick(int pressTime) {
		pressPending = true;
		super.doClick(pressTime);
	}
}
