/*
 * Draws an interest rate curve as a JFreeChart line plot, with rate against tenor. RateModel owns
 * the dataset the plot reads from. Each setInterestRate builds a new series and puts it in place
 * of the old one, so the plot follows the curve that was set last. The chart is built once in the
 * constructor, and updateFonts only changes its fonts.
 */
package com.ib.nia.omed.view.seriesnav;

import com.ib.jolt.gui.fonts.ConfigurableFontsIf;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.interest.InterestRate;
import com.ib.nia.omed.Messages;
import com.ib.nia.omed.view.ViewFonts;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * The chart of the interest rate curve a dividend schedule is discounted with, shown beside the
 * schedule of the underlying: the curve's rates by tenor.
 */
class SeriesChart extends JPanel implements ConfigurableFontsIf {

	/** The curve the chart shows; setting another one redraws the chart. */
	static final class RateModel {
		/**
		 * The plot reads this collection, so changing its series changes what the chart draws.
		 */
		private final XYSeriesCollection dataset = new XYSeriesCollection();
		/**
		 * The key becomes the name of each series that is built.
		 */
		private final Comparable<?> key;
		private InterestRate interestRate;

		RateModel(Comparable<?> key) {
			this.key = key;
		}

		/**
		 * The getter and setter share the object's lock, so a reader never sees the curve replaced
		 * halfway.
		 */
		public synchronized InterestRate getInterestRate() {
			return interestRate;
		}

		/** Shows the curve; null clears the chart. */
		public synchronized void setInterestRate(InterestRate interestRate) {
			this.interestRate = interestRate;
			// The series sorts its points by tenor and does not allow duplicates, so addOrUpdate
			// keeps one rate per tenor.
			XYSeries series = new XYSeries(key, true, false);
			if (interestRate != null) {
				for (Double tenor : interestRate.getTenors()) {
					series.addOrUpdate(tenor.doubleValue(), interestRate.getRate(tenor.doubleValue()));
				}
			}
			// The old series is removed before the new one is added, so the collection always
			// holds exactly one series.
			dataset.removeAllSeries();
			dataset.addSeries(series);
		}

		XYSeriesCollection getDataset() {
			return dataset;
		}
	}

	private final ContractID contractId;
	private final RateModel model;
	private final JFreeChart chart;

	SeriesChart(ContractID contractId, InterestRate interestRate) {
		super(new BorderLayout());
		this.contractId = contractId;
		// Without a contract id, the series key is an empty string.
		this.model = new RateModel(contractId == null ? "" : contractId.toString());
		model.setInterestRate(interestRate);
		NumberAxis tenorAxis = new NumberAxis(Messages.getString("Expiry"));
		NumberAxis rateAxis = new NumberAxis();
		// The rate axis does not have to include zero, so rates that lie close together still
		// spread across the plot.
		rateAxis.setAutoRangeIncludesZero(false);
		XYPlot plot = new XYPlot(model.getDataset(), tenorAxis, rateAxis, new XYLineAndShapeRenderer(true, true));
		// The chart has no title and no legend, because there is only one series.
		chart = new JFreeChart(null, JFreeChart.DEFAULT_TITLE_FONT, plot, false);
		add(new ChartPanel(chart), BorderLayout.CENTER);
	}

	public ContractID getContractId() {
		return contractId;
	}

	public RateModel getModel() {
		return model;
	}

	@Override
	public void updateFonts() {
		// Only the plot's fonts change; revalidate and repaint then apply the new sizes.
		ViewFonts.applyChartFont(chart.getXYPlot());
		revalidate();
		repaint();
	}
}
