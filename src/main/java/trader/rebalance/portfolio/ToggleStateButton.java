/*
 * A two-button toggle labeled Enabled and Disabled. A private selected flag decides the caption,
 * which shows the second button's text when set and the first button's otherwise. Toggle events
 * flip the flag and run one of two callbacks. createHidden instead builds a single-caption
 * disabled variant with its first button hidden.
 */
package trader.rebalance.portfolio;

import java.awt.Color;

import trader.common.tag.Tags;

import twslaunch.veldaren.ToggleButtonPair;

public class ToggleStateButton extends ToggleButtonPair 
{

	/**
	 * Kept apart from the buttons' own selection state. It drives the caption and the toggle
	 * decisions.
	 */
	private boolean selected;
	
	private ToggleStateButton(String defaultText)
	{
		super(defaultText);
	}

	private ToggleStateButton(String negative, String positive, boolean defaultState, Runnable onPositive, Runnable onNegative) {
		super(negative, positive);
		
		// Applies the starting state and caption. This takes effect only if the component is
		// enabled, because setSelected returns early otherwise.
		setSelected(defaultState);
		setToggleListener(() -> onToggle(onPositive, onNegative));
	}
	
	private void setSelectedAndRun(boolean state, Runnable runnable)
	{
		setState(state);
		runnable.run();
	}

	@Override
	protected Color getDefaultForeground() 
	{
		return Color.DARK_GRAY;
	}
	
	@Override
	protected Color getSelectedForeground() 
	{
		return Color.WHITE;
	}
	
	@Override
	protected Color getBackgroundColor() {
		return Color.DARK_GRAY;
	}

	public static ToggleStateButton createHidden() 
	{
		ToggleStateButton negative = new ToggleStateButton(Tags.DISABLED.text());

		// setSelected(true) runs first, while still enabled. Then the second button is enabled,
		// the first button and the whole component are disabled, and the first button is hidden.
		negative.updateEnabled(false, true);
		negative.firstButton().setVisible(false);
		
		return negative;
	}
	
	public static ToggleStateButton create(boolean state, Runnable onPositive, Runnable onNegative)
	{
		return new ToggleStateButton(Tags.ENABLED.text(), Tags.DISABLED.text(), state, onPositive, onNegative);
	}

	public void setSelected(boolean state) 
	{
		// While disabled, the flag and caption stay as they are. updateEnabled sets them before it
		// changes the enabled state.
		if (!isEnabled()) return;
		this.selected = state;
		super.setCaption(selected ? secondButton().getText() : firstButton().getText());
	}
	
	public void updateEnabled(boolean overriddeState, boolean defaultState)
	{
		setSelected(defaultState);
		// The second button is enabled when either argument is true, e.g. (false, true) enables
		// it.
		secondButton().setEnabled(overriddeState ? overriddeState: (defaultState ? defaultState : false));
		firstButton().setEnabled(overriddeState);
		this.setEnabled(overriddeState);
	}
	
	private void onToggle(Runnable onPositive, Runnable onNegative) 
	{
        
        // Toggles are ignored unless both buttons are enabled, so the hidden variant never runs
        // callbacks.
        if (!firstButton().isEnabled()) return;
        if (!secondButton().isEnabled()) return;

        // The first button selected while the flag is set clears the flag and runs onPositive. The
        // second button selected while the flag is clear sets it and runs onNegative.
        if (firstButton().isSelected())
        {
        	if (selected)
        	{
        		selected = false;
            	
            	// The flag has already changed here even when the callback is null. Only setState
            	// and the callback are skipped.
            	if (onPositive == null) return;
            	setSelectedAndRun(selected, onPositive);
        	    return;
        	}
        }

        if (!secondButton().isSelected()) return;

        if (selected) return;
        
        selected = true;
        
    	if (onNegative == null) return;
    	setSelectedAndRun(selected, onNegative);
	}
}
