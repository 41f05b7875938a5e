package com.ib.nia.omed.view.seriesnav;

import com.ib.jolt.gui.fonts.ConfigurableFontsIf;
import com.ib.nia.omed.Messages;
import com.ib.nia.omed.model.ItemModel;
import com.ib.nia.omed.view.ViewFonts;
import com.ib.nia.refstore.Channel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.table.TableCellRenderer;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.labels.XYToolTipGenerator;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.Range;

/**
 * View of a term structure (values by expiry) of one item, such as a currency's interest rates:
 * a chart of the item's values with the series the subclass adds, the subclass's table of the
 * values, and the controls that switch the item between automatic values and values entered here
 * and that save the entered values.
 *
 * @param <F> the item
 * @param <M> the editable model of the item
 * @param <V> the value at each expiry
 */
public abstract class SeriesView<F, M extends ItemModel<F, V>, V> extends JPanel implements ConfigurableFontsIf {

	/** Set while the view runs without its chart and tables being built, e.g. in a headless check. */
	private static boolean interactive = false;
	/** Whether the views follow font and size changes; on in normal running. */
	private static boolean adjusted = true;

	/** The value a new point of the item takes. */
	protected double defaultValue = 0.0;
	/** The series built by buildSeries, drawn beside the item's own. */
	protected List<SeriesSpec> specs = Collections.emptyList();

	private final String name;
	private final F entry;
	private final M item;

	private final JLabel titleLabel = new JLabel();
	private final JCheckBox autoBox = new JCheckBox(Messages.getLabel("Auto"));
	private final JButton applyButton = new JButton(Messages.getLabel("Apply"));
	private JFreeChart chart = null;
	private ChartPanel chartPanel = null;
	private boolean built = false;

	/**
	 * @param name the name of the item, shown above the chart
	 * @param entry the item to show and edit
	 * @param channel the channel the item's values come from; the automatic channel starts the
	 *            view in automatic mode
	 */
	protected SeriesView(String name, F entry, Channel channel) {
		super(new BorderLayout());
		this.name = name;
		this.entry = entry;
		this.item = createItemModel(entry);
		autoBox.setSelected(channel == null || Channel.AUTO.equals(channel));
		item.setActive(!autoBox.isSelected());
		autoBox.addActionListener(e -> switchMode());
		applyButton.addActionListener(e -> apply());
	}

	/** Whether the view runs without its chart and tables. */
	protected static boolean isInteractive() {
		return interactive;
	}

	protected static void setInteractive(boolean value) {
		interactive = value;
	}

	/** Whether the views follow font and size changes. */
	protected static boolean isAdjusted() {
		return adjusted;
	}

	protected static void setAdjusted(boolean value) {
		adjusted = value;
	}

	/** The editable model made of the item. */
	protected abstract M createItemModel(F entry);

	/** Switches the item's values to automatic (true) or entered here (false). */
	protected abstract void updateControl(boolean update);

	/** Saves the item with the values entered here. */
	protected abstract void applyItem(F entry);

	/** The title of the chart. */
	protected abstract String getTitle();

	/** The renderer of the item's own series. */
	protected abstract XYItemRenderer getRenderer();

	/** The series drawn beside the item's own. */
	protected abstract List<SeriesSpec> buildSeries();

	/** The renderer of the values' table. */
	protected abstract TableCellRenderer getCellRenderer();

	/** The table of the values, beside the chart; none by default. */
	protected JComponent getScrollPane() {
		return null;
	}

	/** A panel shown below the chart for further settings of the item; none by default. */
	protected JPanel getTaxRatioPanel() {
		return null;
	}

	/** A panel shown beside the chart; none by default. */
	protected JPanel getContentPanel() {
		return null;
	}

	/** The editable model of the item. */
	public M getItem() {
		return item;
	}

	public M getModel() {
		return item;
	}

	/** The chart of the item, built on first use. */
	public JFreeChart getChart() {
		build();
		return chart;
	}

	@Override
	public void addNotify() {
		build();
		super.addNotify();
	}

	/** Tooltips of the points: series, expiry date and value. */
	protected XYToolTipGenerator createTooltipGenerator() {
		NumberFormat number = NumberFormat.getNumberInstance();
		number.setMaximumFractionDigits(4);
		return new StandardXYToolTipGenerator("{0}: {1} {2}", new SimpleDateFormat("yyyy-MM-dd"), number);
	}

	/**
	 * Puts the item's series and the built series into the plot. The item's series takes the first
	 * plot index that no built series takes.
	 */
	protected void configurePlot(XYPlot plot) {
		for (int i = plot.getDatasetCount() - 1; i >= 0; i--) {
			plot.setDataset(i, null);
		}
		List<SeriesSpec> built = buildSeries();
		Set<Integer> used = new HashSet<>();
		if (built != null) {
			for (SeriesSpec spec : built) {
				plot.setDataset(spec.getId(), spec.getSeries());
				plot.setRenderer(spec.getId(), spec.getRenderer());
				used.add(Integer.valueOf(spec.getId()));
			}
		}
		int index = 0;
		while (used.contains(Integer.valueOf(index))) {
			index++;
		}
		XYItemRenderer renderer = getRenderer();
		plot.setDataset(index, item.getSeries());
		plot.setRenderer(index, renderer != null ? renderer : new XYLineAndShapeRenderer(true, true));
	}

	/** Draws the item's values again. */
	public synchronized void refresh() {
		if (chart != null) {
			configurePlot(chart.getXYPlot());
		}
		refreshView();
	}

	/** Brings the controls to the mode and lays the view out again. */
	protected void refreshView() {
		boolean manual = !autoBox.isSelected();
		item.setActive(manual);
		applyButton.setEnabled(manual);
		revalidate();
		repaint();
	}

	@Override
	public void updateFonts() {
		ViewFonts.updateFonts2(autoBox, applyButton);
		titleLabel.setFont(ViewFonts.titleFont.getFont());
		if (chart != null) {
			ViewFonts.applyChartFont(chart.getXYPlot());
		}
		revalidate();
		repaint();
	}

	private void build() {
		if (built) {
			return;
		}
		built = true;
		DateAxis domain = new DateAxis(Messages.getString("Expiry"));
		NumberAxis range = new NumberAxis();
		range.setAutoRangeIncludesZero(false);
		// Without values the axis spans up to twice the value a new point takes.
		if (defaultValue > 0) {
			range.setDefaultAutoRange(new Range(0, 2 * defaultValue));
		}
		XYPlot plot = new XYPlot(null, domain, range, null);
		configurePlot(plot);
		chart = new JFreeChart(getTitle(), JFreeChart.DEFAULT_TITLE_FONT, plot, false);
		chartPanel = new ChartPanel(chart);

		titleLabel.setText(name);
		JPanel controls = new JPanel(new FlowLayout(FlowLayout.LEFT));
		controls.add(titleLabel);
		controls.add(autoBox);
		controls.add(applyButton);
		add(controls, BorderLayout.NORTH);

		JPanel center = new JPanel(new GridLayout(0, 1));
		center.add(chartPanel);
		JPanel content = getContentPanel();
		if (content != null) {
			center.add(content);
		}
		add(center, BorderLayout.CENTER);

		JComponent table = getScrollPane();
		if (table != null) {
			add(table, BorderLayout.EAST);
		}
		JPanel settings = getTaxRatioPanel();
		if (settings != null) {
			add(settings, BorderLayout.SOUTH);
		}
		refreshView();
		updateFonts();
	}

	private void switchMode() {
		updateControl(autoBox.isSelected());
		refreshView();
	}

	/** Saves the item with the values entered here. */
	private void apply() {
		applyItem(entry);
		refresh();
	}
}
