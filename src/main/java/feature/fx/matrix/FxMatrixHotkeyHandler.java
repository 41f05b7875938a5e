package feature.fx.matrix;

import java.awt.Window;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import pelbetec.HotkeyMgr;
import pelbetec.selection.Context;

import trader.common.hotkey.HotkeyHandler2;
import trader.order.OrderKind;

/**
 * Runs the hotkeys pressed in a currency matrix window, with the matrix's hotkey settings and in
 * the frame its tab is shown in.
 */
class FxMatrixHotkeyHandler extends HotkeyHandler2 {

	private final FxMatrixFeature feature;

	FxMatrixHotkeyHandler(FxMatrixFeature feature) {
		super(OrderKind.FX);
		this.feature = feature;
	}

	/** The frame holding the matrix tab; null while the tab is not shown in one. */
	@Override
	public JFrame getFrame() {
		if (feature.getTab() == null || feature.getTab().getComponent() == null) {
			return null;
		}
		Window window = SwingUtilities.getWindowAncestor(feature.getTab().getComponent());
		return window instanceof JFrame ? (JFrame) window : null;
	}

	@Override
	public HotkeyMgr getHotkeyMgr() {
		return feature.getHotkeyMgr();
	}

	@Override
	public Context getContext() {
		return Context.FX_MATRIX;
	}
}
