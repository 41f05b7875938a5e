package feature.fx.matrix;

import pelbetec.selection.Context;
import pelbetec.selection.DefaultHotkeySelection;

import trader.common.hotkey.HotkeyHandler2;

/**
 * The selection hotkeys act on in a currency matrix window: the cells selected in its table, run
 * by the matrix's hotkey handler.
 */
class FxMatrixSelectionProvider extends DefaultHotkeySelection {

	private final FxMatrixFeature feature;

	FxMatrixSelectionProvider(FxMatrixFeature feature, HotkeyHandler2 handler) {
		super(handler, Context.FX_MATRIX, tableOf(feature));
		this.feature = feature;
	}

	public FxMatrixFeature getFeature() {
		return feature;
	}

	private static FxMatrixTable tableOf(FxMatrixFeature feature) {
		return feature.getTab() instanceof FxMatrixComponentHolder ? ((FxMatrixComponentHolder) feature.getTab()).getTable() : null;
	}
}
