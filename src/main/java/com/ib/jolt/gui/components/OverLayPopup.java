/*
 * Shows a BasicDialog as a popup drawn inside a JFrame's layered pane instead of a separate
 * window, and keeps keyboard focus on it. The static factory builds an OverLayPopup, which creates
 * an OverLayer and hands it the dialog; the layer then adds itself to the layered pane at the
 * requested layer number. Background and outline colours are resolved once from an optional
 * UIColorBag, falling back to the dialog background and the frame foreground. When a popup is
 * removed or replaced, focus moves to whichever OverLayer is now topmost in that frame.
 */
package com.ib.jolt.gui.components;

import com.ib.jolt.gui.JoltGuiTools;
import com.ib.jolt.util.DontObfuscate;
import com.ib.jolt.util.UIColorBag;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * This class allows to put an OverlayDialog over ANY JFrame.
 */
@DontObfuscate
public final class OverLayPopup
{
	
	/**
	 * ProperyChangeEvent for reporting a change in font.
	 */
	public final static String				FONT_CHANGED_PROPERTY	= "RNFontChanged";
	
	/**
	 * Default layer for the overloads without a layer number, and the threshold OverLayer's focus
	 * listener checks before it refocuses anything.
	 */
	public final static int					LOWEST_OVERLAYER		= JLayeredPane.MODAL_LAYER;
	
	private final JFrame					frame;
	/**
	 * Package-private so OverLayer can read it through getLayerNumber when it inserts itself into
	 * the layered pane.
	 */
	final Integer							layerNumber_;
	final Color								background_;
	final Color								borderOutline_;
	
	private OverLayer						layer;
	
	private OverLayPopup(JFrame frame_, Integer layerNumber, UIColorBag uiConfig, Color defaultBackground)
	{
		this.frame = frame_;
		// OverLayer's constructor does not read layerNumber_; only addDialog does, and that runs
		// after this constructor finishes.
		this.layer = new OverLayer(frame_, this);
		this.layerNumber_ = layerNumber;
		
		this.background_ = retrieveColor(uiConfig, UIColorBag.ColorKey.BACKGROUND, defaultBackground);
		this.borderOutline_ = retrieveColor(uiConfig, UIColorBag.ColorKey.POPUP_OUTLINE, frame_.getForeground());
	}
	
	@Deprecated
	public static void showFromDialog(BasicDialog<IconEnabledContent> basicDialog, JFrame jFrame)
	{
		showFromDialog(basicDialog, jFrame, LOWEST_OVERLAYER);
	}
	
	@Deprecated
	public static void showFromDialog(BasicDialog<IconEnabledContent> basicDialog, JFrame jFrame, Integer layerNumber)
	{
		createAndShowDialog(basicDialog, jFrame, layerNumber);
	}
	
	/**
	 * Create and show popup from <code>basicDialog</code>.
	 */
	@Deprecated
	public static OverLayPopup createAndShowDialog(BasicDialog<IconEnabledContent> basicDialog,
			JFrame						jFrame,
			Integer						layerNumber)
	{
		return createAndShowDialog(basicDialog, jFrame, layerNumber, null);
	}
	
	/**
	 * Create, customize and show popup from <code>basicDialog</code>. Returns null if <code>basicDialog</code> is null
	 * or the frame is not visible.
	 */
	public static OverLayPopup createAndShowDialog(BasicDialog<IconEnabledContent> basicDialog,
			JFrame						jFrame,
			Integer						layerNumber,
			UIColorBag					uiConfig)
	{
		OverLayPopup dialog = null;
		// An invisible frame yields null rather than an exception, so callers must handle a null
		// result; jFrame itself must not be null.
		if (null != basicDialog && jFrame.isVisible())
		{
			dialog = new OverLayPopup(jFrame, layerNumber, uiConfig, basicDialog.getBackground());
			dialog.layer.addDialog(basicDialog);
		}
		return dialog;
	}
	
	/**
	 * Replace old dialog with <code>basicDialog</code> on a new layer. Does nothing if <code>basicDialog</code> is null.
	 */
	public void replaceDialogContent(BasicDialog<IconEnabledContent> basicDialog)
	{
		if (null == basicDialog)
			return;
		
		// remove destroys the old layer and refocuses the remaining top layer; addDialog below
		// then refocuses again if the new layer is on top.
		remove();
		this.layer = new OverLayer(frame, this);
		this.layer.addDialog(basicDialog);
	}
	
	private static BasicDialog<IconEnabledContent> getBasicDialog(OverLayer layer)
	{
		OverlayDialog overlayDialog = layer.getOverlayDialog();
		return null == overlayDialog ? null : overlayDialog.basicDialog_;
	}
	
	public static void setFocusWhenNeeded(JFrame jFrame, OverLayer layer)
	{
		// Acts only when this layer is the topmost one, so a popup underneath never takes focus
		// from the one above it.
		if (getHighestOverLayer(jFrame) == layer)
			activatePopupButton(jFrame, layer);
	}
	
	private static void activatePopupButton(JFrame jFrame, OverLayer layer)
	{
		if (null != jFrame && null != layer)
		{
			final BasicDialog<IconEnabledContent> dialog = getBasicDialog(layer);
			if (null != dialog)
			{
				// The cancel button is preferred over OK, so pressing Enter on a freshly shown
				// popup cancels rather than confirms when both exist.
				final JButton focusableButton = dialog.getCancelButton() == null ? dialog.getOKButton()
						: dialog.getCancelButton();
				
				// requestFocusInWindow only works inside an active window, so the frame is brought
				// to the front first.
				if (!jFrame.isActive())
					jFrame.toFront();
				
				final Component focusable;
				// Fallback order: cancel or OK button, then the best candidate from
				// findFocusableComponent, then the content pane itself.
				if (null != focusableButton)
					focusableButton.requestFocusInWindow();
				else if (null != (focusable = findFocusableComponent(dialog.getContentPane())))
					focusable.requestFocusInWindow();
				else
				{
					// nothing focusable found: let the content pane itself take the focus
					dialog.getContentPane().setFocusable(true);
					dialog.getContentPane().requestFocusInWindow();
				}
				jFrame.repaint();
			}
		}
	}
	
	private static JButton findFirstFocusableButton(Component c)
	{
		List<JButton> buttonFound = JoltGuiTools.findComponentsWithFilter(c, null, 1, JButton.class,
				visibleEnabledButtonFilter);
		// Only the first match in the returned list is used.
		return buttonFound.isEmpty() ? null : buttonFound.get(0);
	}
	
	/**
	 * Search order: a visible, enabled default button anywhere; then the last child of a BoxLayout
	 * panel, or the south and then the trailing side of a BorderLayout panel; then any usable
	 * button; then a focusable panel; then any focusable non-button component; otherwise null.
	 */
	private static Component findFocusableComponent(Component container)
	{
		List<JButton> defaultButton = JoltGuiTools.findComponentsWithFilter(container, null, 1, JButton.class,
				visibleEnabledButtonFilter.and(JButton::isDefaultButton));
		
		JButton button = defaultButton.isEmpty() ? null: defaultButton.get(0);
		
		if (null != button)
			return button;
		
		// The container is reassigned here, so every later search looks only inside the scroll
		// pane's view.
		if (container instanceof JScrollPane)
			container = ((JScrollPane)container).getViewport().getView();
		
		if (container instanceof JPanel)
		{
			JPanel panel = (JPanel) container;
			// CASE: box layout whose last component holds a button
			if (panel.getLayout() instanceof BoxLayout)
			{
				Component last = 0 < panel.getComponentCount()
						? panel.getComponent(panel.getComponentCount() - 1)
						: null;
				
				if (null != last)
				{
					button = findFirstFocusableButton(last);
					if (null != button)
						return button;
				}
			}
			
			// CASE: put focus (if any) to South, then East or West depending on orientation
			else if (panel.getLayout() instanceof BorderLayout)
			{
				Component south = ((BorderLayout) panel.getLayout()).getLayoutComponent(BorderLayout.SOUTH);
				if (null != south)
				{
					button = findFirstFocusableButton(south);
					if (null != button)
						return button;
				}
				
				// For a left-to-right panel the trailing side is EAST; for right-to-left it is
				// WEST.
				String side = panel.getComponentOrientation().isLeftToRight() ? BorderLayout.EAST : BorderLayout.WEST;
				Component sideComponent = ((BorderLayout) panel.getLayout()).getLayoutComponent(side);
				if (null != sideComponent)
				{
					button = findFirstFocusableButton(sideComponent);
					if (null != button)
						return button;
				}
			}
		}
		
		button = findFirstFocusableButton(container);
		
		if (null != button)
			return button;
		
		List<JPanel> panelFound = JoltGuiTools.findComponentsWithFilter(container, null, 1, JPanel.class,
				visiblePanelFilter);
		if (!panelFound.isEmpty())
			return panelFound.get(0);
		
		List<Component> componentFound = JoltGuiTools.findComponentsWithFilter(container, null, 1, Component.class,
				focusableComponentFilter);
		return componentFound.isEmpty() ? null : componentFound.get(0);
	}
	
	public static OverLayer getHighestOverLayer(JFrame jFrame)
	{
		// JLayeredPane keeps children ordered with the highest layer first, so the first OverLayer
		// found is the topmost one.
		if (jFrame != null)
			for (Component comp : jFrame.getLayeredPane().getComponents())
				if (comp instanceof OverLayer)
					return (OverLayer) comp;
		
		return null;
	}
	
	private final static Predicate<JButton> visibleEnabledButtonFilter = button -> button.isVisible() && button.isFocusable() && button.isEnabled();
	private final static Predicate<JPanel> visiblePanelFilter = panel -> panel.isVisible() && panel.isFocusable();
	/**
	 * Buttons are excluded because earlier steps already searched for them with the stricter
	 * enabled check.
	 */
	private final static Predicate<Component> focusableComponentFilter = c -> c.isVisible() && c.isFocusable() && !(c instanceof AbstractButton);
	
	void refreshFocus()
	{
		setFocusWhenNeeded(frame, layer);
	}
	
	public void remove()
	{
		// The layer is destroyed before it leaves the pane, and the refocus comes last so
		// getHighestOverLayer no longer sees this layer.
		this.layer.destroy();
		this.frame.getLayeredPane().remove(this.layer);
		this.frame.revalidate();
		this.frame.repaint();
		
		// re-focus button of the now 'highest' dialog
		activatePopupButton(frame, OverLayPopup.getHighestOverLayer(this.frame));
	}
	
	public void updateFonts()
	{
		this.layer.updateFonts();
	}
	
	public OverLayer getOverLayer()
	{
		return layer;
	}
	
	private static Color retrieveColor(UIColorBag uiConfig, UIColorBag.ColorKey ipcColorKey, Color defaultColor)
	{
		// A null bag or a key with no colour both fall back to defaultColor.
		Color color = uiConfig == null ? null : uiConfig.getColor(ipcColorKey);
		return color == null ? defaultColor : color;
	}
	
}
