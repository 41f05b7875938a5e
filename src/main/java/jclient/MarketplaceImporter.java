package jclient;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

import belvalio.ChartWindowContent;
import belvalio.chart.ChartInstrument;
import belvalio.chart.ChartSettingsFactory;
import belvalio.chart.ChartWindowSetting;
import belvalio.chart.InstrumentRole;
import belvalio.chart.TwsChartSettings;
import belvalio.chart.TwsGraphSettings;

import cybezo.ChartFrame;
import cybezo.ChartHistory;
import cybezo.ChartTabView;
import cybezo.settings.ChartFlavor;
import cybezo.settings.ChartWindowConfig;

import pelbetec.HotkeyMgr;
import pelbetec.selection.SelectionModes;

import trader.configuration.data.TraderConfig;

import veldaren.wintab.WinTab;

/**
 * Opens chart windows and embedded chart tabs, keeps the open chart windows, the hotkeys shared
 * by every chart window and the configs that offer chart settings.
 */
public final class MarketplaceImporter {

	public static final MarketplaceImporter INSTANCE = new MarketplaceImporter();

	private final ChartWindows chartWindows = new ChartWindows();
	private final HotkeyMgr hotkeyMgr = new HotkeyMgr("chart");
	private final List<TraderConfig> chartConfigs = new CopyOnWriteArrayList<>();

	private MarketplaceImporter() {
	}

	public ChartWindows getChartWindows() {
		return chartWindows;
	}

	/** The hotkeys shared by every chart window. */
	public HotkeyMgr getHotkeyMgr() {
		return hotkeyMgr;
	}

	/** Adds a config whose chart settings are offered with the chart windows' settings. */
	public void register(TraderConfig config) {
		if (!chartConfigs.contains(config)) {
			chartConfigs.add(config);
		}
	}

	public List<TraderConfig> getChartConfigs() {
		return new ArrayList<>(chartConfigs);
	}

	/**
	 * Opens a chart window of the instrument next to the owner. The group is the link group the
	 * window follows when the mode is DEFAULT; a FIXED window keeps its instrument.
	 */
	public ChartFrame openChart(JFrame owner, int group, SelectionModes mode, ChartInstrument instrument) {
		Contract2 contract = instrument.getContract(InstrumentRole.MAIN);
		ChartWindowConfig config = new ChartWindowConfig(ChartFlavor.STANDARD);
		ClientContext context = ClientContext.hasInstance() ? ClientContext.getInstance() : null;
		if (context != null) {
			config.init(context, context.getSettings());
		}
		config.applyDefaults();
		TwsChartSettings chart = ChartSettingsFactory.create(config);
		TwsGraphSettings graph = new TwsGraphSettings(true);
		graph.setPrimary(true);
		graph.setContract(contract);
		List<TwsGraphSettings> graphs = new ArrayList<>();
		graphs.add(graph);
		chart.setGraphs(graphs);
		ChartWindowSetting setting = new ChartWindowSetting();
		setting.setChartSettings(chart);
		ChartWindowContent content = new ChartWindowContent();
		content.setWindowSetting(setting);
		WinTab tab = createChartTab(content, config);
		String title = contract.isEmpty() ? "Chart" : contract.getSymbol();
		ChartFrame frame = new ChartFrame(mode == SelectionModes.FIXED ? title : title + " [" + group + "]", setting);
		frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		frame.getContentPane().add(tab.getMainComponent());
		frame.pack();
		frame.setLocationRelativeTo(owner);
		chartWindows.register(frame);
		frame.setVisible(true);
		tab.getLoader().load();
		return frame;
	}

	/** A tab drawing the first chart of the content with the config's colors. */
	public WinTab createChartTab(ChartWindowContent content, ChartWindowConfig config) {
		ChartWindowSetting setting = content.getCharts();
		TwsChartSettings chart = setting != null && !setting.getList().isEmpty()
				? setting.getList().get(0) : ChartSettingsFactory.create(config);
		ChartTabView view = new ChartTabView(chart, config.getColorMgr());
		WinTab tab = new WinTab(String.valueOf(config.getFlavor()));
		tab.addView(view, view);
		// The chart's history is asked for when the tab loads, and for each symbol entered in its toolbar.
		ChartHistory history = new ChartHistory(view);
		tab.setToolbar(history.getEntry());
		tab.getLoader().addTask(history::load);
		tab.getLoader().addTask(view::refresh);
		return tab;
	}
}
