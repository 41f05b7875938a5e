/*
 * A transparent header bar laid out by HeaderLayout. An east button panel holds a center slot
 * beside the close button, and callers may set one component in that slot and one on the west.
 * Subclasses change the bar through createBorder, createCloseButton, createButtonPanel and
 * onCloseRequested. The default close disposes the window that contains the given component.
 */
package veldaren.sidecar;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import veldaren.wintab.HeaderLayout;
import jutils.StringUtils;

public class SidecarBehavior extends JPanel {
	public static int HEIGHT = 30;

	private Component westComponent;
	/**
	 * A slot in the button panel to the left of the close button, filled by setEastComponent.
	 */
	private final JPanel centerPanel = new JPanel(new BorderLayout());

	protected Border createBorder() {
		return new EmptyBorder(0, 9, 6, 12);
	}

	public SidecarBehavior() {
		// buildLayout runs from this constructor, so subclass overrides of it and of the create
		// methods run before the subclass's own fields are assigned.
		buildLayout();
	}

	protected void buildLayout() {
		centerPanel.setOpaque(false);
		setLayout(new HeaderLayout());
		setBorder(createBorder());
		setOpaque(false);
		final JButton button = createCloseButton();
		button.addActionListener(new CloseButtonListener(this, button));
		JPanel buttonPanel = createButtonPanel(button);
		add(buttonPanel, BorderLayout.EAST);
		buttonPanel.setOpaque(false);
	}

	protected JPanel createButtonPanel(JButton closeButton) {
		JPanel p = new JPanel(new BorderLayout());
		p.add(centerPanel, BorderLayout.CENTER);
		p.add(closeButton, BorderLayout.EAST);
		return p;
	}

	protected JButton createCloseButton() {
		final JButton button = new TitleBarButton();
		return button;
	}

	public void setEastComponent(final Component component) {
		final StringUtils[] _guard_ = SidecarDialog.getGuard();
		if (_guard_ != null) {
			// The slot is emptied first, so it holds at most one east component, and a null
			// component just clears it.
			centerPanel.removeAll();
			if (component == null) {
				return;
			}
		}
		centerPanel.add(component, BorderLayout.EAST);
	}

	protected void onCloseRequested(final JComponent source) {
		disposeWindow(source);
	}

	/**
	 * The source must be inside a window, because getWindowAncestor returns null otherwise.
	 */
	public final void disposeWindow(JComponent source) {
		SwingUtilities.getWindowAncestor(source).dispose();
	}

	public void setWestComponent(final Component component) {
		final StringUtils[] _guard_ = SidecarDialog.getGuard();
		if (_guard_ != null) {
			// The previous west component is removed before the new one is added, so only one
			// stays in the west region.
			if (westComponent != null) {
				remove(westComponent);
			}
			westComponent = component;
		}
		add(westComponent, BorderLayout.WEST);
	}

}
