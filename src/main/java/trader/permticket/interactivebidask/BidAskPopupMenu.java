/*
 * Builds a right-click menu with one item per interactive mode and shows it beside the view's
 * current component. All items share one listener and carry the mode's enum name as their action
 * command. showPopup records the SparseTable that raised the event, and getInvoker exposes it to
 * package code.
 */
package trader.permticket.interactivebidask;

import feature.font.FontType;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import pelbetec.ExecutionRecord;

import veldaren.table.sparse.SparseTable;

import trader.common.ComponentUtils;
import trader.permticket.interactivebidask.InteractiveBidAskConstants.InteractiveMode;

/**
 * 组件上右键创建菜单
 */
class BidAskPopupMenu extends JPopupMenu {
	/**
	 * 弹出菜单的调用组件
	 */
	private volatile SparseTable invoker;

	/**
	 * 模式切换Action Listener
	 */
	private ActionListener modeListener = new ModeMenuListener(this);

	final BidAskView controller;

	/**
	 * 菜单构造方法
	 */
	public BidAskPopupMenu(BidAskView controller) {
		super();
		this.controller = controller;

		/*
		 * 为每种模式添加菜单项
		 */
		for (InteractiveMode mode : InteractiveMode.values()) {
			addModeItem(mode);
		}
	}

	/**
	 * 添加带Action Listener的菜单项
	 * 以模式名称作为动作命令
	 */
	private void addModeItem(InteractiveMode mode) {
		JMenuItem menuItem = new JMenuItem(mode.tag().text());
		menuItem.addActionListener(modeListener);
		// The command is the enum name rather than the displayed tag text, so listeners get a key
		// that does not depend on the display text.
		menuItem.setActionCommand(mode.name());
		add(menuItem);
	}

	/**
	 * 在调用组件上显示菜单
	 */
	public void showPopup(MouseEvent evt) {
		// Style and font are reapplied on every call, before the invoker check.
		ExecutionRecord.applyStyle(this, "Classic");

		ComponentUtils.applyFont(FontType.MOSAIC.font(), this);
		if (evt.getComponent() instanceof SparseTable) {
			invoker = (SparseTable) evt.getComponent();
		}else{
			// Events from any other component are ignored, and the previous invoker is kept.
			return;
		}

		Rectangle cellRect = controller.getComponentBounds(controller.getCurrentComponent());
		Point location = cellRect.getLocation();
		// The menu opens at the right edge of the current component's bounds, shifted by the view
		// origin and aligned with its top. For example, bounds x 40, width 30 and origin x 5 give
		// x 75.
		super.show(invoker, location.x + BidAskView.getOrigin(controller).x + cellRect.width, location.y);

	}

	/**
	 * Returns the table from the latest accepted showPopup, or null before there has been one.
	 */
	static SparseTable getInvoker(BidAskPopupMenu menu) {
		return menu.invoker;
	}

}
