/*
 * Draws a contract's price bars in a tab component, scaled to fill its bounds. Bars come in
 * through addBar and sit in a list that every access locks, and painting works on a copy taken
 * under that lock. The active flag set by activate and deactivate decides whether a new bar
 * repaints, while setContract and clear always empty the bars and repaint. The primary graph
 * settings choose candles or a line and may give the line color; other colors come from the color
 * manager, with fixed colors when it has none.
 */
package cybezo;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

import belvalio.chart.TwsChartSettings;
import belvalio.chart.TwsGraphSettings;

import cybezo.settings.ChartColorMgr;

import jclient.Contract2;

import veldaren.wintab.ContractView;

/**
 * A chart drawn in a window tab: the bars of its contract as a line, bars or candles, in the
 * colors of the chart's color manager.
 */
public class ChartTabView extends JComponent implements ContractView {

	private static final long serialVersionUID = 1L;

	private final transient TwsChartSettings settings;
	private final transient ChartColorMgr colors;
	/**
	 * Each entry holds time, open, high, low and close at indices 0 to 4; paintComponent reads the
	 * prices as bar[1] to bar[4].
	 */
	private final List<double[]> bars = new ArrayList<>();
	private transient Contract2 contract;
	private boolean active;

	public ChartTabView(TwsChartSettings settings, ChartColorMgr colors) {
		this.settings = settings;
		this.colors = colors;
		TwsGraphSettings primary = settings.getPrimarySettings();
		// Without primary settings the view starts with no contract.
		contract = primary != null ? primary.getContract() : null;
	}

	public TwsChartSettings getSettings() {
		return settings;
	}

	public Contract2 getContract() {
		return contract;
	}

	/** Shows the contract; the bars of the previous one are dropped. */
	@Override
	public void setContract(Contract2 contract) {
		this.contract = contract;
		TwsGraphSettings primary = settings.getPrimarySettings();
		if (primary != null) {
			// Keeps the settings pointing at the contract this view now shows.
			primary.setContract(contract);
		}
		clear();
	}

	/** Adds a bar at the end of the chart. */
	public void addBar(long time, double open, double high, double low, double close) {
		synchronized (bars) {
			bars.add(new double[] { time, open, high, low, close });
		}
		// A bar added while inactive is kept but not drawn until activate repaints.
		if (active) {
			repaint();
		}
	}

	/** The number of bars drawn. */
	public int getBarCount() {
		synchronized (bars) {
			return bars.size();
		}
	}

	/** The bars drawn, oldest first: time, open, high, low and close of each. */
	public List<double[]> getBars() {
		synchronized (bars) {
			return new ArrayList<>(bars);
		}
	}

	@Override
	public boolean isEmpty() {
		synchronized (bars) {
			return bars.isEmpty();
		}
	}

	@Override
	public void activate() {
		active = true;
		repaint();
	}

	@Override
	public void deactivate() {
		active = false;
	}

	@Override
	public void refresh() {
		repaint();
	}

	@Override
	public void clear() {
		synchronized (bars) {
			bars.clear();
		}
		repaint();
	}

	@Override
	public Dimension getPreferredSize() {
		// Falls back to 300 by 150 pixels unless a preferred size was set.
		return isPreferredSizeSet() ? super.getPreferredSize() : new Dimension(300, 150);
	}

	@Override
	protected void paintComponent(Graphics g) {
		// A copy of the graphics keeps the hint and color changes away from the caller, and the
		// finally block disposes it.
		Graphics2D g2 = (Graphics2D) g.create();
		try {
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setColor(screen(colors.getChartBackground().getScreenColor(), getBackground()));
			g2.fillRect(0, 0, getWidth(), getHeight());
			List<double[]> copy;
			synchronized (bars) {
				// The copy lets drawing run without holding the lock.
				copy = new ArrayList<>(bars);
			}
			// An empty chart shows only the background.
			if (copy.isEmpty()) {
				return;
			}
			double min = Double.MAX_VALUE;
			double max = -Double.MAX_VALUE;
			for (double[] bar : copy) {
				min = Math.min(min, bar[3]);
				max = Math.max(max, bar[2]);
			}
			// Flat bars (max equal to min) get a range of 1 to avoid dividing by zero.
			double range = max > min ? max - min : 1;
			// Leaves a 2 pixel margin top and bottom: at height 104, h is 100, so with max 110 and
			// min 100 a close of 105 maps to y = 2 + 5 / 10 * 100 = 52.
			int h = getHeight() - 4;
			double step = (double) getWidth() / copy.size();
			TwsGraphSettings primary = settings.getPrimarySettings();
			boolean candles = primary != null && primary.isCandles();
			Color line = primary != null && primary.getColor() != null
					? primary.getColor() : screen(colors.getLine().getScreenColor(), Color.BLUE);
			int prevX = -1;
			int prevY = -1;
			for (int i = 0; i < copy.size(); i++) {
				double[] bar = copy.get(i);
				// Centers each bar in its slot: 3 bars over width 300 give step 100 and x at 50,
				// 150 and 250.
				int x = (int) (i * step + step / 2);
				int yClose = 2 + (int) ((max - bar[4]) / range * h);
				if (candles) {
					int yOpen = 2 + (int) ((max - bar[1]) / range * h);
					int yHigh = 2 + (int) ((max - bar[2]) / range * h);
					int yLow = 2 + (int) ((max - bar[3]) / range * h);
					boolean up = bar[4] >= bar[1];
					g2.setColor(up ? screen(colors.getUpBar().getScreenColor(), Color.GREEN)
							: screen(colors.getDownBar().getScreenColor(), Color.RED));
					g2.drawLine(x, yHigh, x, yLow);
					// The body takes 60% of the slot, at least 1 pixel.
					int w = Math.max(1, (int) (step * 0.6));
					g2.fillRect(x - w / 2, Math.min(yOpen, yClose), w, Math.max(1, Math.abs(yOpen - yClose)));
				} else {
					g2.setColor(line);
					// The first bar only sets the start point of the line.
					if (prevX >= 0) {
						g2.drawLine(prevX, prevY, x, yClose);
					}
					prevX = x;
					prevY = yClose;
				}
			}
		} finally {
			g2.dispose();
		}
	}

	private static Color screen(Color color, Color fallback) {
		return color != null ? color : fallback;
	}
}
