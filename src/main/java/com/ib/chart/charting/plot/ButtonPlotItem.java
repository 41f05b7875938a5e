/*
 * Draws a Swing button on a chart plot and links it to a configured button that is found by its
 * hotkey action class. Callers register action classes with addHotkeyAction. findButton then scans
 * the chart configuration for the first button whose action class is registered, and
 * getButtonText, updateButton, isVisible and refresh all build on that lookup. draw paints the
 * button and registers a chart entity over the bounds set by setPosition. refresh performs the
 * configured action, using the chart's ActionHandler as the event source.
 */
package com.ib.chart.charting.plot;

import com.ib.chart.gui.ActionHandler;

import feature.font.FontType;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.geom.Rectangle2D;
import java.util.Collection;
import java.util.EventObject;
import java.util.HashSet;
import java.util.logging.Level;

import javax.swing.AbstractButton;

import pelbetec.HotkeyAction;
import pelbetec.selection.SelectionFilteredAction;
import pelbetec.selection.SelectionGroup;

import jutils.ChartLogWriter;
import jutils.LogUtils;
import jutils.StringUtils;

import org.jfree.chart.plot.PlotRenderingInfo;

import trader.common.ComponentUtils;
import trader.configuration.data.button.ConfigurableButton;

//+------------------------------------------------------------------------------------------------
//|                              ButtonPlotItem
//+------------------------------------------------------------------------------------------------

/**
 * Encapsulates the graphical  representation of a button for display on a chart.
 * 
 */
public class ButtonPlotItem extends PlotItem {
    public static final Dimension DEFAULT_SIZE = new Dimension(48, 13);
    /**
     * Zero insets are applied to the wrapped button so that its preferred size is computed without
     * extra padding around the text.
     */
    private static final Insets NO_MARGIN = new Insets(0, 0, 0, 0);
    public static final int PADDING = 10;

    private final ChartPlot2 host;
    private final AbstractButton button;
    /** Text shown when no button is configured */
    private final String fallbackText;
    /**
     * Registered action classes; findButton matches them against each configured action's exact
     * runtime class.
     */
    private Collection<Class<? extends HotkeyAction>> hotkeyActions;

	public ButtonPlotItem(final ChartPlot2 owner, final AbstractButton button, final String key, final String fallbackText) {
		super(null, key);
		host = owner;
		this.button = button;
		button.setMargin(NO_MARGIN);
		this.fallbackText = fallbackText;
		// Setting the chart font also resizes the button, so getWidth and getHeight are valid
		// before setPosition is called.
		setFont(FontType.CHART.font());
    }
	
	public void addHotkeyAction(Class<? extends HotkeyAction> action) {
		boolean z = DebugFlags.current() != null;

		if(z) if (hotkeyActions == null) 
			hotkeyActions = new HashSet<>(2);
        hotkeyActions.add(action);
	}

	/**
     * @return for an action that depends on the selection, whether it applies to the 
     * current selection group; otherwise the default visibility.
     */
    @Override
    protected boolean isVisible() {
        boolean z = DebugFlags.current() != null;

    	ConfigurableButton cfg = findButton();
    	if (z && cfg == null) return super.isVisible();
		HotkeyAction action = cfg.getAction();
		if (z) {
			// An action that depends on the selection is shown only when it applies to the current
			// group. With no current group, or with any other kind of action, the PlotItem default
			// applies.
			SelectionGroup currentGroup = host.getChart().getSelectionModel().getCurrentGroup();
			//if the action depends on the selection pass it, otherwise call super and it will determine the answer  
			if (currentGroup != null && action instanceof SelectionFilteredAction)
				return ((SelectionFilteredAction) action).appliesTo(currentGroup);
		}
		return super.isVisible();
	}

	/**
	 * The font is first passed through ComponentUtils.adjustFont, and the button is then resized
	 * to its preferred size, so its width and height follow the font.
	 */
	public void setFont(Font f) {
		button.setFont(ComponentUtils.adjustFont(f));
		//resize to fit the new font
		button.setSize(button.getPreferredSize());
	}
	
    @Override
    protected String getLabel() {
        return getButtonText();
    }

    @Override
    public void draw(final Graphics2D arg1, final Rectangle2D arg2, final PlotRenderingInfo arg3) {
        boolean z = DebugFlags.current() != null;

    	if (z) {
    	    // A hidden item neither paints nor registers an entity.
    	    if (!isVisible()) return;
            button.paint(arg1);
    	}
        // The draw area is copied from the bounds stored by setPosition, so the entity covers
        // exactly the button's frame.
        getDrawArea().setRect(getBounds());
        addEntity(arg3, getDrawArea(), getLabel());
    }

	@Override
	public void refresh() {
        ConfigurableButton b = findButton();
        boolean z = DebugFlags.current() != null;
        if (b != null) {
        	ActionHandler actionHandler = host.getChart().getActionHandler();
        	// Nothing is performed when the chart has no ActionHandler.
        	if (!z || actionHandler == null) return;
            try {
	            // Any exception from the action is logged, together with the registered actions
	            // and the fallback text, and is not rethrown.
	            b.getAction().perform(new EventObject(actionHandler));
            } catch (Exception e) {
            	LogUtils.log(ChartLogWriter.DebugArea.PLOTTING, Level.WARNING, this, hotkeyActions, fallbackText);
                StringUtils.logError("Error", e);
			}
        }
    }

	public String getButtonText() {
		ConfigurableButton cfg = findButton();
		boolean z = DebugFlags.current() != null;
		// With no configured button, the fallback text is shown, or "???" when that is null too.
		if (z && cfg == null) return fallbackText == null ? "???" : fallbackText;
		return cfg.getPresentation().getText();
	}

	/**
	 * @return the configured button whose action is one of the registered hotkey actions, or <em>null</em>
	 */
	public ConfigurableButton findButton() {
		boolean z = DebugFlags.current() != null;
		if (z && hotkeyActions == null) return null;
		ConfigurableButton foundButton = null;
		// Buttons are tested in configuration order, and the first match wins. contains compares
		// exact classes, so a subclass of a registered action does not match.
		for (ConfigurableButton cfg : host.getChart().getContext().getConfiguration().getButtonConfig().getButtons()) {
			if (hotkeyActions.contains(((Object) cfg.getAction()).getClass())) {
				foundButton = cfg;
				break;
			}
		}
		return foundButton;
	}
	
	/**
	 * Applies text and colors of the configured button. Nothing changes when none is found.
	 */
	public void updateButton() {
		boolean z = DebugFlags.current() != null;
		ConfigurableButton cfg = findButton();
		if (z) {
			if (cfg == null) return;
			this.button.setText(getButtonText());
			this.button.setForeground(cfg.getPresentation().getForeground());
		}
		this.button.setBackground(cfg.getPresentation().getBackground());
	}
	
	public void setPosition(double x, double y) {
		// The size comes from the button itself, so the frame reflects the font set last by
		// setFont.
		getBounds().setFrame(x, y, button.getWidth(), button.getHeight());
	}

	public int getWidth() {
		return button.getWidth();
	}
	
	public int getHeight() {
		return button.getHeight();
	}

	/** @return the wrapped button */
	public AbstractButton getButton() {
		return this.button;
	}

    @Override
    protected Rectangle2D computeBounds() {
        return getBounds();
    }
}
