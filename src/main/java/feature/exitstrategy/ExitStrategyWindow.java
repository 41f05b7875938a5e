/*
 * Top-level dockable, resizable and closable container for the exit strategy tab, created with the
 * exit strategy trading action and window buttons enabled. Its default size of 1600 by 550 is
 * scaled for the MOSAIC font type.
 */
package feature.exitstrategy;

import feature.desktop.DestinationTreeModel;
import feature.font.FontType;
import feature.font.ScaledDimension;

import java.awt.Dimension;

import jclient.ClientContext;

import trader.common.DesktopConfig;
import trader.tab.ActivatableContainer;

public class ExitStrategyWindow extends ActivatableContainer implements DestinationTreeModel {
	public static final Dimension DEFAULT_SIZE = new Dimension(1600, 550);

	@Override
	public boolean allowsResizing() {
		return true;
	}

	@Override
	public boolean isClosable() {
		return true;
	}

	public ExitStrategyWindow(ClientContext clientCnt, DesktopConfig desktopConfig) {
		super(clientCnt, desktopConfig, "Exit Strategy", false, true);
		this.setAction(ExitStrategyConfig.createTradingAction());
		this.getDecorations().setButtons(true, true);
		this.setDockable(true);
	}

	@Override
	public Dimension getDefaultWindowSize() {
		return new ScaledDimension(FontType.MOSAIC, DEFAULT_SIZE);
	}
}
