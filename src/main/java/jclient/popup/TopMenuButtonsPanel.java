package jclient.popup;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.plaf.basic.BasicButtonUI;

import jclient.ClientContext;

import pelbetec.ActionException;
import pelbetec.HotkeyAction;
import pelbetec.selection.SelectionGroup;

/**
 * The row of buttons shown on top of a popup menu, e.g. buy and sell. Its buttons run their hotkey
 * actions on the selection of the component the menu was opened on.
 */
public class TopMenuButtonsPanel extends JPanel {

	public TopMenuButtonsPanel() {
		super(new FlowLayout(FlowLayout.LEFT, 1, 0));
		setOpaque(false);
	}

	/**
	 * A hotkey action run from a button above a popup menu. The button lives in a window of its
	 * own, so the wrapped action (the gate) is run on the menu's invoker, where the selection is;
	 * the menu closes afterwards.
	 */
	public static class ForwardedHotKey extends HotkeyAction {

		private final PopupMenuOverlay overlay;
		private final HotkeyAction gate;
		private final JPopupMenu popupMenu;

		public ForwardedHotKey(PopupMenuOverlay overlay, HotkeyAction gate, JPopupMenu popupMenu) {
			super(gate.getActionId(), gate.getDescription());
			this.overlay = overlay;
			this.gate = gate;
			this.popupMenu = popupMenu;
		}

		/** The action the button really runs. */
		public static HotkeyAction getGate(ForwardedHotKey key) {
			return key.gate;
		}

		@Override
		public String getTitle() {
			return gate.getTitle();
		}

		@Override
		public String getLabel() {
			return gate.getLabel();
		}

		@Override
		public boolean isEnabled() {
			return gate.isEnabled();
		}

		@Override
		public boolean isEnabled(SelectionGroup group) {
			return gate.isEnabled(group);
		}

		@Override
		public boolean isVisible(SelectionGroup group) {
			return gate.isVisible(group);
		}

		@Override
		public void execute(ClientContext ctx, Component source) throws ActionException {
			Component invoker = popupMenu.getInvoker();
			try {
				gate.execute(ctx, invoker != null ? invoker : source);
			} finally {
				// the menu the button belongs to is done once its action ran
				PopupMenuOverlay.setKeepOpen(overlay, false);
				popupMenu.setVisible(false);
				PopupMenuOverlay.hideWindowOf(overlay);
			}
		}
	}

	/**
	 * Flat look of the buttons above a popup menu: the button's own colours, a lighter shade while
	 * the mouse is over it and a darker one while it is pressed.
	 */
	public static class TopMenuButtonUI extends BasicButtonUI {

		@Override
		public void installUI(JComponent c) {
			super.installUI(c);
			AbstractButton button = (AbstractButton) c;
			button.setRolloverEnabled(true);
			button.setBorderPainted(false);
			button.setContentAreaFilled(false);
			button.setOpaque(false);
		}

		@Override
		public void paint(Graphics g, JComponent c) {
			AbstractButton button = (AbstractButton) c;
			ButtonModel model = button.getModel();
			Color background = button.getBackground();
			if (background != null) {
				if (model.isPressed() && model.isArmed()) {
					background = background.darker();
				} else if (model.isRollover() && button.isEnabled()) {
					background = background.brighter();
				}
				g.setColor(background);
				g.fillRect(0, 0, c.getWidth(), c.getHeight());
			}
			super.paint(g, c);
		}
	}
}
