package jclient;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;

import javax.swing.JFrame;

import belvalio.chart.ChartInstrument;

import cybezo.ChartFrame;

import feature.futtermstruct.chart.ChartHandler;
import feature.futtermstruct.chart.ModelChart;

import pelbetec.HotkeyAction;
import pelbetec.selection.SelectionContext;
import pelbetec.selection.SelectionModes;
import pelbetec.selection.SelectionScope;

import veldaren.wintab.TabletRegistry;

/**
 * Opens chart windows for what is selected where a chart request comes from. The flags of a
 * request say whether the windows follow the link group and whether they open as small thumbnails.
 */
public final class ChartDispatcher {

	/** The window follows the contract selected in its link group. */
	public static final int LINKED = 1;
	/** The window opens at thumbnail size. */
	public static final int THUMBNAIL = 16;

	private static final Dimension THUMBNAIL_SIZE = new Dimension(320, 200);

	public static final ChartDispatcher INSTANCE = new ChartDispatcher(MarketplaceImporter.INSTANCE);

	private final MarketplaceImporter importer;

	private ChartDispatcher(MarketplaceImporter importer) {
		this.importer = importer;
	}

	private PageController primary;
	private PageController secondary;

	/** The page controller the session's primary chart pages go through; one is kept and moved to the session asked for. */
	public synchronized PageController primary(ClientContext session) {
		primary = controllerFor(primary, session);
		return primary;
	}

	/** The page controller of the session's secondary chart pages, kept as the primary one is. */
	public synchronized PageController secondary(ClientContext session) {
		secondary = controllerFor(secondary, session);
		return secondary;
	}

	private static PageController controllerFor(PageController current, ClientContext session) {
		if (current == null) {
			return new PageController(session);
		}
		current.setClientContext(session);
		return current;
	}

	/**
	 * Opens one chart window per contract selected at the context's source, next to the target
	 * window; gives the number of windows opened.
	 */
	public int openChart(int group, int flags, SelectionContext ctx, Window target) {
		Component source = ctx == null ? null : ctx.getSource();
		if (source == null) {
			return 0;
		}
		JFrame owner = target instanceof JFrame ? (JFrame) target : null;
		SelectionModes mode = (flags & LINKED) != 0 ? SelectionModes.DEFAULT : SelectionModes.FIXED;
		int opened = 0;
		for (Contract2 contract : ChartManager.contractsOf(HotkeyAction.getSelections(SelectionScope.DEFAULT, source))) {
			ChartFrame frame = importer.openChart(owner, group, mode, new ChartInstrument(contract));
			if ((flags & THUMBNAIL) != 0) {
				frame.setSize(THUMBNAIL_SIZE);
				frame.setLocationRelativeTo(owner);
			}
			opened++;
		}
		return opened;
	}

	/** A chart of the data the window model's presenter publishes to the model's listeners. */
	public ChartHandler getChartFor(TabletRegistry model) {
		return new ModelChart(model);
	}

	/** Whether chart windows can be opened now: the primary chart controller has a session, or, before one was made, a session is running. */
	public static boolean isActive() {
		synchronized (INSTANCE) {
			PageController p = INSTANCE.primary;
			return p != null ? p.getClientContext() != null : ClientContext.hasInstance();
		}
	}
}
