/*
 * Restores a saved FX matrix window. If the saved definition is open, it creates a frame titled
 * "FX Matrix" on the given desktop and hands it to the window manager with the saved id and
 * definition. Otherwise it only logs an info message.
 */
package feature.fx.matrix;

import jclient.SwingFrame;

import belvalio.WindowConfiguration;

import jutils.StringUtils;

import trader.common.DesktopConfig;
import trader.common.factory.AbstractFrame;
import trader.common.factory.BaseOrderSetting;

class WindowRestorer implements BaseOrderSetting {
	final FxMatrixTabContext tabContext;

	WindowRestorer(FxMatrixTabContext fxMatrixTabContext) {
		tabContext=fxMatrixTabContext;
	}

	@Override
	public void restore(int windowId, WindowConfiguration windowDef, DesktopConfig desktop) {
		if (windowDef.isOpen()) {
			final SwingFrame mf = new SwingFrame(AbstractFrame.getInstance(),desktop,"FX Matrix");
			AbstractFrame.getInstance().getWindowManager().restoreWindow(windowId,mf,windowDef);
		} else {
			StringUtils.logInfo("Not restoring FX Matrix");						
		}
	}
}
