/*
 * A transparent panel that fills the frame's layered pane, centres an OverlayDialog and owns every
 * listener tied to that popup. The constructor sizes it to the layered pane and registers drag and
 * resize handling, a mouse handler, a layered-pane resize listener, a font-size listener and a
 * global focus-owner listener; destroy removes each one and drops its references. addDialog must
 * be called after construction to wrap the BasicDialog, insert the layer at the popup's layer
 * number and request focus.
 */
package com.ib.jolt.gui.components;

import com.ib.jolt.gui.JoltGuiTools;
import com.ib.jolt.gui.fonts.ConfigurableFontsIf;
import com.ib.jolt.util.Destroyable;
import com.ib.jolt.util.DontObfuscate;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.ComponentListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.text.JTextComponent;

/**
 * Overlayer which wraps the OverlayDialog such that it fills the frame and centers the dialog<br>
 * Additionally it holds needed listeners for keyboard and font adaption
 *
 */
@DontObfuscate
class OverLayer extends JPanel implements Destroyable, ConfigurableFontsIf
{
	/**
	 * Null after destroy; destroy uses this as its guard, so a second call does nothing.
	 */
	private JFrame					frame;
	private OverLayPopup			popup;
	private OverlayDialog			dialog;
	
	private PopupMouseHandler		mouseHandler;
	private DraggerAndResizer		draggerAndResizer;
	private ComponentListener		layeredPaneListener;
	private PropertyChangeListener	fontChangeListener;
	private PropertyChangeListener	focusOwnerListener;
	
	OverLayer(JFrame frame_, OverLayPopup popup_)
	{
		super(new CenterLayout(true, true));
		setFocusCycleRoot(true);				// tab and enter around here !
		setOpaque(false);
		setBorder(new EmptyBorder(10, 10, 10, 10));	// empty space around the popup for our dragger component
		
		// need popup to call back to check focused button, belonging to highest popup, see 'activatePopupButton'
		this.popup = popup_;
		
		adjustLayerSize(frame_);
		
		this.draggerAndResizer = new DraggerAndResizer(frame_, new Component[]{this});
		
		mouseHandler = new PopupMouseHandler(frame_, popup);
		this.addMouseListener(mouseHandler);
		
		layeredPaneListener = new LayeredPaneListener(this, frame_);
		frame_.getLayeredPane().addComponentListener(layeredPaneListener);
		
		fontChangeListener = evt -> {
			// The event's new value must be an Integer; for example 14 gives the current font at
			// 14 points with the same family and style.
			float newFontSize = (Integer)evt.getNewValue();
			Font newFont = getFont().deriveFont(newFontSize);
			setFont(newFont);
			updateFonts();
		};
		frame_.getLayeredPane().addPropertyChangeListener(OverLayPopup.FONT_CHANGED_PROPERTY,
				fontChangeListener);
		
		focusOwnerListener = (PropertyChangeEvent evt) -> {
			Component newFocusOwner = (Component) evt.getNewValue();
			Component oldFocusOwner = (Component) evt.getOldValue();
			
			Window newFocusWindow = JoltGuiTools.getWindowForComponent(newFocusOwner);
			Window oldFocusWindow = JoltGuiTools.getWindowForComponent(oldFocusOwner);
			
			// only react when the focus moves to another window
			if (newFocusWindow == oldFocusWindow)
				return;
			
			// Compared with the frame below, so focus moving into any window other than this frame
			// is ignored.
			newFocusWindow = JoltGuiTools.getUltimateWindowOwner(newFocusOwner);
			
			if (newFocusWindow == this.frame)
			{
				// Focus landing directly on an interactive control is left alone; only other
				// targets in the frame pull focus back to the popup.
				if (newFocusOwner instanceof JButton)
					return;
				
				if (newFocusOwner instanceof JCheckBox)
					return;
				
				if (newFocusOwner instanceof JTextComponent)
					return;
				
				if (newFocusOwner instanceof JComboBox)
					return;
				
				if (newFocusOwner instanceof JTable)
					return;
				
				JLayeredPane layeredPane = this.frame.getLayeredPane();
				// No component sits at or above MODAL_LAYER, so no overlay needs refocusing.
				if (layeredPane.highestLayer() < OverLayPopup.LOWEST_OVERLAYER)
					return;
				
				Component[] components = layeredPane.getComponents();
				// Each live layer has this listener, so the refresh is sent to the topmost layer's
				// popup, not necessarily this one, and the loop stops there.
				for (Component component : components)
				{
					if (component instanceof OverLayer)
					{
						((OverLayer)component).popup.refreshFocus();
						break;
					}
				}
			}
		};
		
		// Assigned before the focus listener is registered, because that listener reads this.frame
		// each time it runs.
		this.frame = frame_;
		
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener("focusOwner",
				focusOwnerListener);
	}
	
	@Override
	public void destroy()
	{
		final JFrame oldFrame = this.frame;
		if (null == oldFrame)
			return;
		
		this.frame = null;
		oldFrame.getLayeredPane().removeComponentListener(layeredPaneListener);
		layeredPaneListener = null;
		
		oldFrame.getLayeredPane().removePropertyChangeListener(OverLayPopup.FONT_CHANGED_PROPERTY,
				fontChangeListener);
		fontChangeListener = null;
		
		KeyboardFocusManager.getCurrentKeyboardFocusManager().removePropertyChangeListener("focusOwner",
				focusOwnerListener);
		focusOwnerListener = null;
		
		this.removeMouseListener(mouseHandler);
		mouseHandler = null;
		
		draggerAndResizer.destroy();
		draggerAndResizer = null;
		
		// dialog is set only by addDialog.
		this.remove(this.dialog);
		this.dialog = null;
		
		this.popup = null;
	}
	
	@Override
	public void updateFonts()
	{
		// Requires addDialog to have run, because dialog is null before that and after destroy.
		dialog.setFont(getFont());
		dialog.updateFonts();
	}
	
	OverlayDialog getOverlayDialog()
	{
		return dialog;
	}
	
	Integer getLayerNumber()
	{
		return popup.layerNumber_;
	}
	
	void addDialog(BasicDialog<IconEnabledContent> basicDialog)
	{
		this.dialog = new OverlayDialog(frame, basicDialog, popup);
		this.add(this.dialog);
		// The layer enters the layered pane only after holding its dialog, so the focus refresh
		// that follows can find buttons inside it.
		this.frame.getLayeredPane().add(this, getLayerNumber());
		popup.refreshFocus();
	}
	
	private void adjustLayerSize(JFrame frame)
	{
		Dimension dim = frame.getLayeredPane().getSize();
		// Skips resizing when the preferred size already matches the layered pane; otherwise the
		// layer is stretched to cover it from the origin.
		if (dim.getSize().equals(getPreferredSize()))
			return;
		setPreferredSize(dim);
		setBounds(0, 0, dim.width, dim.height);
	}
}
