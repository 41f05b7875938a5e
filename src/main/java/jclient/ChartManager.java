package jclient;

import java.awt.Window;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import belvalio.ChartWindowContent;
import belvalio.chart.ChartInstrument;
import belvalio.chart.ChartSetting;
import belvalio.chart.CompositeChartContractData;
import belvalio.chart.DefaultChartVisitor;
import belvalio.chart.TwsChartSettings;
import belvalio.chart.TwsGraphSettings;

import cybezo.ChartFrame;
import cybezo.settings.ChartFlavor;
import cybezo.settings.ChartWindowConfig;

import feature.customspread.CustomSpread;

import pelbetec.selection.SelectionModes;

/**
 * Adds contracts to open chart windows: as more graphs on a window's main chart, or as sub-charts
 * of their own below it. Where no chart window is open, a new one is opened for the contracts.
 */
public final class ChartManager {

	/** The chart manager of the application. */
	public static final ChartManager charts = new ChartManager(MarketplaceImporter.INSTANCE);

	private final MarketplaceImporter importer;

	private ChartManager(MarketplaceImporter importer) {
		this.importer = importer;
	}

	/** The chart settings of the session: this manager, which knows the saved chart templates. */
	public ChartManager getSettings() {
		return this;
	}

	/** The files of the chart templates the user saved (.tpl), as the session lists them; empty without a session. */
	public List<String> getTemplates() {
		return ClientContext.hasInstance() ? new ArrayList<>(ClientContext.getInstance().getChartTemplateFiles()) : new ArrayList<>();
	}

	/** Whether charts can be opened: a session is running. */
	public static boolean isAvailable() {
		return ClientContext.hasInstance();
	}

	/** Opens a chart window of its own for the contract; an empty contract opens nothing. */
	public ChartFrame openChart(Contract2 contract) {
		if (Contract2.isEmpty(contract)) {
			return null;
		}
		return importer.openChart(ClientContext.getMainWindow(), 0, SelectionModes.DEFAULT, new ChartInstrument(contract));
	}

	/** Whether the contracts can be added to a chart: at least one, and none empty. */
	public boolean canAddToChart(List<Contract2> contracts) {
		if (contracts == null || contracts.isEmpty()) {
			return false;
		}
		for (Contract2 c : contracts) {
			if (Contract2.isEmpty(c)) {
				return false;
			}
		}
		return true;
	}

	/** Whether the contracts can go below a chart as sub-charts: only where a chart window is open. */
	public boolean canAddSubChart(List<Contract2> contracts) {
		return canAddToChart(contracts) && !importer.getChartWindows().getFrames().isEmpty();
	}

	/** Adds the contracts of the settings as graphs to the main chart of the window's chart. */
	public void addToChart(Window window, ChartSetting[] settings) {
		List<Contract2> contracts = contractsOf(settings);
		if (contracts.isEmpty()) {
			return;
		}
		ChartFrame frame = targetFrame(window);
		if (frame == null || frame.dataMgr() == null || frame.dataMgr().getList().isEmpty()) {
			frame = importer.openChart(ownerOf(window), 0, SelectionModes.DEFAULT, new ChartInstrument(contracts.remove(0)));
		}
		if (contracts.isEmpty()) {
			return;
		}
		TwsChartSettings main = frame.dataMgr().getList().get(0);
		List<TwsGraphSettings> graphs = new ArrayList<>();
		for (Contract2 c : contracts) {
			graphs.add(graphOf(c, false));
		}
		main.addGraphs(graphs);
		refresh(frame);
	}

	/** Adds one sub-chart per contract below the charts of the window's chart. */
	public void addSubChart(Window window, ChartSetting[] settings) {
		List<Contract2> contracts = contractsOf(settings);
		ChartFrame frame = targetFrame(window);
		if (contracts.isEmpty() || frame == null || frame.dataMgr() == null) {
			return;
		}
		for (Contract2 c : contracts) {
			TwsChartSettings sub = new TwsChartSettings();
			List<TwsGraphSettings> graphs = new ArrayList<>();
			graphs.add(graphOf(c, true));
			sub.setGraphs(graphs);
			frame.dataMgr().getList().add(sub);
		}
		refresh(frame);
	}

	/** The chart window the action works on: the window itself when it is one, else the last one opened. */
	private ChartFrame targetFrame(Window window) {
		if (window instanceof ChartFrame) {
			return (ChartFrame) window;
		}
		List<ChartFrame> frames = importer.getChartWindows().getFrames();
		for (int i = frames.size() - 1; i >= 0; i--) {
			if (frames.get(i).isVisible()) {
				return frames.get(i);
			}
		}
		return null;
	}

	/** Rebuilds the views of all open chart windows from their settings, e.g. after a chart setting changed. */
	public void refresh() {
		for (ChartFrame frame : new ArrayList<>(importer.getChartWindows().getFrames())) {
			if (frame.dataMgr() != null) {
				refresh(frame);
			}
		}
	}

	/** Rebuilds the window's chart view from its settings. */
	private void refresh(ChartFrame frame) {
		ChartWindowContent content = new ChartWindowContent();
		content.setWindowSetting(frame.dataMgr());
		ChartWindowConfig config = new ChartWindowConfig(ChartFlavor.STANDARD);
		if (ClientContext.hasInstance()) {
			ClientContext context = ClientContext.getInstance();
			config.init(context, context.getSettings());
		}
		config.applyDefaults();
		veldaren.wintab.WinTab tab = importer.createChartTab(content, config);
		frame.getContentPane().removeAll();
		frame.getContentPane().add(tab.getMainComponent());
		frame.revalidate();
		frame.repaint();
		tab.getLoader().load();
	}

	private static TwsGraphSettings graphOf(Contract2 contract, boolean primary) {
		TwsGraphSettings graph = new TwsGraphSettings(true);
		graph.setPrimary(primary);
		graph.setContract(contract);
		return graph;
	}

	private static javax.swing.JFrame ownerOf(Window window) {
		return window instanceof javax.swing.JFrame ? (javax.swing.JFrame) window : null;
	}

	/** The distinct contracts the settings chart, in order. */
	public static List<Contract2> contractsOf(ChartSetting[] settings) {
		Set<Contract2> result = new LinkedHashSet<>();
		if (settings != null) {
			for (ChartSetting s : settings) {
				if (s == null || s.isEmpty()) {
					continue;
				}
				List<Contract2> list = s.accept(new DefaultChartVisitor<List<Contract2>>() {
					@Override
					public List<Contract2> fromContract(Contract2 contract) {
						return java.util.Collections.singletonList(contract);
					}

					@Override
					public List<Contract2> fromContracts(List<Contract2> contracts) {
						return contracts;
					}

					@Override
					public List<Contract2> fromComposite(CompositeChartContractData composite) {
						return java.util.Arrays.asList(composite.contracts());
					}

					@Override
					public List<Contract2> fromSpread(CustomSpread spread) {
						return java.util.Collections.emptyList();
					}
				});
				if (list != null) {
					for (Contract2 c : list) {
						if (!Contract2.isEmpty(c)) {
							result.add(c);
						}
					}
				}
			}
		}
		return new ArrayList<>(result);
	}
}
