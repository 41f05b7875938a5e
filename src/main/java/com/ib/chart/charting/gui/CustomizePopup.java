/*
 * Undecorated window that opens below the chart canvas and stacks customize items (time periods,
 * colors, and a grid item when the settings support grids) under a Customize link. Save and Cancel
 * buttons are shown only while the customizing flag is set. While visible, it listens to every
 * mouse and key press in the application and hides itself on presses outside itself, the canvas
 * anchor, the toggle, chart popup components and components owned by its items. Save applies items
 * that report changes and Cancel discards; both clear the flag, refresh the items and repack.
 * Static accessors let separate listener classes drive these steps.
 */
package com.ib.chart.charting.gui;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.ComboPopup;

import ji18n.Language;

import veldaren.html.HtmlPaneFactory;

import trader.common.ComponentUtils;
import trader.common.Icons;
import trader.workspace.predefined.MonitorConfiguration;

import com.ib.chart.ChartFrame;
import com.ib.chart.charting.ChartCanvas;

public class CustomizePopup extends JWindow implements AWTEventListener
{
	private final ChartFrame			chart;
	private final ChartCanvas			canvas;
	private final Color					borderColor;
	/**
	 * True between entering customize mode and Save or Cancel; updateButtons turns it into button
	 * visibility and the link's enabled state.
	 */
	private boolean						customizing;
	private final List<CustomizeItem>	items			= new ArrayList<CustomizeItem>();
	private final JButton				saveButton		= new StyledButton(Icons.SAVE.getIcon());
	private final JButton				cancelButton	= new StyledButton(Icons.CANCEL.getIcon());
	private final JTextPane				customizeLink;
	private static final Color			HIGHLIGHT_COLOR	= new Color(0, 102, 204);
	private static final Color			PLAIN_BORDER_COLOR = Color.BLACK;

	boolean isCustomizing()
	{
		return customizing;
	}

	ChartFrame getChart()
	{
		return chart;
	}

	ChartCanvas getCanvas()
	{
		return canvas;
	}

	public CustomizePopup(ChartFrame chart, ChartCanvas canvas, Window window)
	{
		super(window);
		
		customizeLink = HtmlPaneFactory.getInstance().createLinkPane(Language.get("Customize_menu"), CustomizeItem.HEADER_STYLE, new CustomizeLinkListener(this));
		
		this.chart = chart;
		this.canvas = canvas;
		// List order sets both the display order and the order in which changes are applied.
		items.add(new TimePeriodSection(this, canvas.getTimePeriods()));
		items.add(new ColorCustomizeItem(this));
		if (canvas.getSettings().supportsGrid())
			items.add(new GridCustomizeItem(this));
		// A highlight border is used when the owner window is the chart frame itself, otherwise
		// black.
		borderColor = chart == window ? HIGHLIGHT_COLOR : PLAIN_BORDER_COLOR;
		buildLayout();
	}

	private void buildLayout()
	{
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.setOpaque(false);
		panel.setBorder(BorderFactory.createLineBorder(borderColor));
		
		JPanel headerPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
		headerPanel.setOpaque(false);
		customizeLink.setOpaque(false);
		headerPanel.add(customizeLink);
		panel.add(headerPanel);
		
		for (CustomizeItem item : items)
		{
			// Refreshing before adding makes the first display reflect current settings.
			item.refresh();
			ComponentUtils.configure(item.getContent());
			panel.add(item.getHeader());
			panel.add(item.getContent());
			panel.add(Box.createVerticalStrut(3));
		}
		panel.add(Box.createVerticalStrut(2));
		JPanel buttonsPanel = new JPanel();
		buttonsPanel.setOpaque(false);
		buttonsPanel.add(saveButton);
		buttonsPanel.add(cancelButton);
		saveButton.addActionListener(new SaveActionListener(this));
		cancelButton.addActionListener(new CancelActionListener(this));
		// Hidden until customize mode; updateButtons toggles them.
		saveButton.setVisible(false);
		cancelButton.setVisible(false);
		panel.add(buttonsPanel);
		panel.add(Box.createVerticalStrut(3));
		setLayout(new BorderLayout());
		add(panel, BorderLayout.CENTER);
		pack();
	}

	@Override public void eventDispatched(AWTEvent ev)
	{
		int id = ev.getID();
		// Only presses are handled; releases, moves and typed keys pass through.
		if (id != MouseEvent.MOUSE_PRESSED && id != KeyEvent.KEY_PRESSED)
			return;
		if (!(ev.getSource() instanceof Component))
			return;
		Component c = (Component) ev.getSource();
		boolean isEscape = (ev instanceof KeyEvent) && (((KeyEvent) ev).getKeyCode() == KeyEvent.VK_ESCAPE);
		boolean inDialog = c == this || SwingUtilities.getAncestorOfClass(JWindow.class, c) == this;
		// Components inside a combo box or combo popup count as an item's own when an item owns
		// that combo, so using an item's dropdown does not close the window.
		boolean isParent = containsComponent(c) ||
			containsComponent(SwingUtilities.getAncestorOfClass(ComboPopup.class, c)) ||
			containsComponent(SwingUtilities.getAncestorOfClass(JComboBox.class, c));
		boolean inCanvas = c instanceof ChartPopupComponent || SwingUtilities.getAncestorOfClass(ChartPopupComponent.class, c) != null;
		// Escape on an item's component first pulls focus back to the window; Escape elsewhere in
		// the window hides it.
		if (isEscape && inDialog)
		{
			if (isParent)
				requestFocusInWindow();
			else
				setVisible(false);
		}

		boolean isArrowDown = ev.getSource() == canvas.getToggle() && ev instanceof KeyEvent &&
			((KeyEvent) ev).getKeyCode() == KeyEvent.VK_DOWN;
		boolean togglePressed = ev.getSource() == canvas.getToggle() && id == MouseEvent.MOUSE_PRESSED;
		// A mouse press on the toggle or a down-arrow key on it is exempt, like presses on the
		// anchor, the window, chart popup components and item components.
		if (!(c == canvas.getAnchor() || inDialog || inCanvas || togglePressed || isArrowDown || isParent))
			setVisible(false);
	}

	private boolean containsComponent(Component comp)
	{
		// getAncestorOfClass yields null when no such ancestor exists.
		if (comp == null)
			return false;
		for (CustomizeItem item : items)
			if (item.ownsComponent(comp))
				return true;
		return false;
	}

	@Override
	public void setBackground(Color bg)
	{
		super.setBackground(bg);
		// Content pane and item headers get the colour too, since they are drawn over the window
		// background.
		getContentPane().setBackground(bg);
		
		for (CustomizeItem item : items)
			item.getHeader().setBackgroundColor(bg);
	}
	
	private void onSaveCustomize()
	{
		customizing = false;
		// applyChanges runs only for changed items, but every item gets onSaveCustomize.
		for (CustomizeItem item : items)
		{
			if (item.hasChanges())
				item.applyChanges();
			item.onSaveCustomize();
		}
		// With customizing now false, this hides Save and Cancel and re-enables the link; pack
		// then shrinks the window to match.
		resetItems();
		pack();
	}
	
	private void onCancelCustomize()
	{
		customizing = false;
		for (CustomizeItem item : items)
			item.onCancelCustomize();
		resetItems();
		pack();
	}

	private void resetItems()
	{
		for (CustomizeItem item : items)
			item.refresh();
		updateButtons();
	}

	private void updateButtons()
	{
		customizeLink.setEnabled(!customizing);
		saveButton.setVisible(customizing);
		cancelButton.setVisible(customizing);
	}
	
	private void refreshLayout()
	{
		updateButtons();
		pack();
	}

	@Override public void setVisible(boolean visible)
	{
		// A show request is ignored when the canvas is not showing, since getLocationOnScreen
		// would throw for a hidden component.
		visible = visible && canvas.isShowing();
		if (visible)
		{
			Point p = canvas.getLocationOnScreen();
			// Placed at the canvas's bottom-left: a canvas at (100, 200) with height 30 puts the
			// window at (100, 230).
			setLocation(new Point(p.x, p.y + (int) canvas.getSize().getHeight()));
			Toolkit.getDefaultToolkit().addAWTEventListener(this,
				AWTEvent.MOUSE_EVENT_MASK | AWTEvent.KEY_EVENT_MASK);
			MonitorConfiguration.clampWindow(this);
		}
		else
		{
			Toolkit.getDefaultToolkit().removeAWTEventListener(this);
			// The canvas is notified on every hide request, including one turned into a hide
			// because the canvas was not showing.
			canvas.popupClosed();
		}
		super.setVisible(visible);
	}

	/**
	 * Unlike setVisible(false), this does not call canvas.popupClosed; it releases the items and
	 * disposes the window.
	 */
	public void dismiss()
	{
		for (CustomizeItem item : items)
			item.release();
		Toolkit.getDefaultToolkit().removeAWTEventListener(this);
		dispose();
	}

	// Accessors used by the popup's listener classes.
	static boolean readCustomizing(CustomizePopup popup)
	{
		return popup.customizing;
	}

	/**
	 * Returns the stored value so a caller can set and test the flag in one expression.
	 */
	static boolean writeCustomizing(CustomizePopup popup, boolean customizing)
	{
		popup.customizing = customizing;
		return customizing;
	}

	static void resetItemsOf(CustomizePopup popup)
	{
		popup.resetItems();
	}

	static void refreshLayoutOf(CustomizePopup popup)
	{
		popup.refreshLayout();
	}

	static void saveCustomizeOf(CustomizePopup popup)
	{
		popup.onSaveCustomize();
	}

	static void cancelCustomizeOf(CustomizePopup popup)
	{
		popup.onCancelCustomize();
	}
}
