/*
 * Shows a dividend entry as a chart with a shaded dividend step area, ratio rectangles and expiry
 * circles, plus an optional tax-adjusted ratio input field. The DividendModel built in createModel
 * gets a callback that leads to reloadSeries and refreshSeries. Those queue work on the Swing
 * event thread: reconfiguring the plot when rates change, redrawing expiry domain markers, and
 * copying the entry's ratio into the field. Expiries and the interest curve are looked up when the
 * model asks, through the VolCurveController hierarchy node for the entry's contract id. The tax
 * ratio panel and field exist only once getTaxRatioPanel has built them under the TAX_ADJUSTED_DVD
 * feature, so several methods check them for null.
 */
package com.ib.nia.omed.view.seriesnav;

import com.ib.jolt.gui.fonts.ConfigurableFontsIf;
import com.ib.jolt.ref.dividend.DividendEntry;
import com.ib.jolt.ref.interest.InterestRate;
import com.ib.jolt.ref.interest.InterestRateValue;
import com.ib.jolt.ref.time.ExpiryMap;
import com.ib.jolt.ref.time.Expiry;
import com.ib.jolt.util.log.LogWriter;
import com.ib.nia.Nia;
import com.ib.nia.env.IaEnvironment.Feature;
import com.ib.nia.omed.Messages;
import com.ib.nia.omed.model.DividendModel;
import com.ib.nia.omed.model.ItemModel;
import com.ib.nia.omed.model.control.VolCurveController;
import com.ib.nia.omed.model.hierarchy.ExpiryNode;
import com.ib.nia.omed.model.hierarchy.UnderlyingNode;
import com.ib.nia.omed.util.GridPanel;
import com.ib.nia.omed.view.ViewFonts;
import com.ib.nia.omed.view.volcurve.ShapeFactory.ShapeType;
import com.ib.nia.refstore.Channel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;

import org.jfree.chart.labels.XYToolTipGenerator;
import org.jfree.chart.plot.Marker;
import org.jfree.chart.plot.ValueMarker;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYBarRenderer;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYStepAreaRenderer;
import org.jfree.ui.Layer;

/**
 * The dividend view updatable view
 */
public class DividendSeriesView extends SeriesView<DividendEntry, ItemModel<DividendEntry, Double>, Double> {
	
	/**
	 * Color for the shading line
	 */
	private static final Color SHADE_COLOR = new Color(0.0f, 1.0f, 0.0f, 0.25f);
	/**
	 * Opaque darker green used to paint the ratio rectangle series.
	 */
	private static final Color LINE_COLOR = new Color(0.0f, 0.75f, 0.0f);
	/**
	 * Both texts are read from Messages once, when the class loads.
	 */
	private static final String dividendLabel = Messages.getString("Dividend");
	private static final String taxWarningText = Messages.getString("Tax_Adjusted_Dividend_Ratio_Warning");

	/**
	 * Built lazily by getRenderer and reused; stays null until that path runs.
	 */
	XYItemRenderer barRenderer = null;
	TableCellRenderer tableRenderer = null;
	/**
	 * Holds the chart in its center and is handed out by getContentPanel.
	 */
	JPanel contentPanel = new JPanel(new BorderLayout());
	SeriesChart chartView = null;
	/**
	 * Both stay null unless getTaxRatioPanel builds them while the tax-adjusted dividend feature
	 * is enabled.
	 */
	private JPanel taxRatioPanel =  null;
	private DoubleInputField taxRatioField = null;

	/**
	 * Creates the dividend view
	 * @param dividend to edit
	 * @param item to work with
	 * @param interestRate the interest rate for the item
	 */
	public DividendSeriesView(String title, DividendEntry dividend, Channel item, InterestRate interestRate) {
		super(title, dividend, item);
		this.chartView = new SeriesChart(dividend.getContractId(), interestRate);

		contentPanel.add(this.chartView, BorderLayout.CENTER);
		// Marker drawing is queued with invokeLater, so it runs on the event thread after the
		// constructor returns.
		updateMarkersLater(dividend);
		updateFonts();
		updateRatioText(dividend);
	}

	@Override
   public synchronized void refresh() {
      super.refresh();
		// enable/disable the tax ratio field
		boolean enable = !isInteractive();
		if (((DividendModel) getItem()).isTaxAdjusted()) {
			enable = !enable;
		}
		setRatioEnabled(enable);
   }

	private void scheduleRefresh() {
		// Defers refreshModelSeries to the event thread, so model callbacks do not update Swing
		// components directly.
		SwingUtilities.invokeLater(this::refreshModelSeries);
	}
	
   private void updateRatioText(DividendEntry entry) {
		if (isInteractive() || taxRatioField != null) {
		   // The ratio is written in Double.toString form, so a ratio of 0.5 shows as "0.5".
		   taxRatioField.setTextValue(Double.toString(entry.getRatio()));
		}
   }

	@Override
	protected JPanel getTaxRatioPanel() {
		// Built at most once; later calls return the cached panel, which is null while the feature
		// is off.
		if (!isInteractive() && taxRatioPanel == null) {
			boolean env = Nia.instance().env().isEnabled(Feature.TAX_ADJUSTED_DVD);
			if (env) {
				taxRatioPanel = new GridPanel(2,2,1);
				taxRatioField = new SeriesDoubleField(this);
			    // Starts at 1.0 and disabled; refresh and updateControl later change this through
			    // setRatioEnabled.
			    taxRatioField.setTextValue("1.0");
				// The pattern accepts an empty string, 0, a fraction with up to six decimals such
				// as .25 or 0.123456, or 1 with an optional point and zeros, keeping the ratio
				// between 0 and 1.
				taxRatioField.setPattern("|0|0?\\.\\d{0,6}|0*1(\\.|\\.0*)?", true);
				taxRatioField.getTextField().setHorizontalAlignment(SwingConstants.RIGHT);
				taxRatioField.getTextField().setColumns(6);
				taxRatioField.setEnabled(false);

				taxRatioPanel.add(new JLabel(Messages.getString("Tax_Adjusted_Dividend_Ratio")));
				taxRatioPanel.add(taxRatioField);
			}
		}
		return taxRatioPanel;
	}

	private void refreshSeries(DividendEntry dividend, boolean isRateChanged) {
		// A rate change also queues a plot reconfiguration; the queued tasks then run in order on
		// the event thread: plot, markers, ratio text.
		if (!isInteractive()) {
		    if (isRateChanged) {
		       //rates refresh
		       SwingUtilities.invokeLater(this::refreshDatasets);
		    }
		    updateMarkersLater(dividend);
		    scheduleRefresh();
		}
	}

	private void updateMarkersLater(DividendEntry dividend) {
      // Captures the given entry, so the markers reflect that entry's expiries when the task runs.
      SwingUtilities.invokeLater(() -> updateDomainMarkers(dividend));
   }

	@Override
   public void updateFonts() {
		boolean adjusted = isAdjusted();

		((JComponent)getCellRenderer()).setFont(ViewFonts.getRendererFont());

		ConfigurableFontsIf.update(chartView);

		if (adjusted && taxRatioPanel != null) {
			ViewFonts.updatePanelFonts(taxRatioPanel);
			ViewFonts.updateComponentFonts(new JComponent[]{taxRatioField});
		}
      // The superclass update runs last, after this view's own components have their new fonts.
      super.updateFonts();
   }

	/**
	 * Sets new interest rate on the chart
	 * @param interestRate the interest rate
	 */
	public void setInterestRate(InterestRate interestRate) {
		if (isInteractive() || chartView != null) {
			// The rate goes to the chart's own model, not to the dividend item model.
			chartView.getModel().setInterestRate(interestRate);
		}
	}

	@Override
	protected JPanel getContentPanel() {
		return contentPanel;
	}

	@Override
	protected void applyItem(DividendEntry expEntry) {
	   // Saving goes through applyDividend, which subclasses can override on its own.
	   applyDividend(expEntry);
	}

   protected void applyDividend(DividendEntry item) {
      // Persists the entry through the shared VolCurveController instance.
      VolCurveController.getInstance().saveDividend(item);
   }

   @Override
   protected ItemModel createItemModel(DividendEntry iEntry) {
      return createModel(iEntry);
   }

   protected DividendModel createModel(DividendEntry iEntry) {
      // Expiries and the interest curve are passed as suppliers, so each lookup happens when the
      // model asks rather than now.
      Supplier<List<Expiry>> expiries = () -> getExpiries(iEntry);
      VolCurveController controller = VolCurveController.getInstance();
      Supplier<InterestRateValue> underlying = () -> findCurve(controller, iEntry);
      // The callback forwards the model's rate-changed flag to reloadSeries; isInitialized() is
      // read once, here.
      return new DividendModel(iEntry, expiries, underlying, v -> reloadSeries(iEntry, v), controller.isInitialized());
   }

   @Override
	protected String getTitle() {
		return dividendLabel;
	}

	@Override
	protected void updateControl(boolean update) {
	   boolean adjusted = isAdjusted();
		// Switches dividend mode on the controller for this entry's contract before the ratio
		// field is updated.
		VolCurveController.getInstance().switchDividendMode(((DividendModel) getItem()).getEntry().getContractId(), update);
		boolean newState = update;
		//update ratio field editable state
		if (adjusted) {
			// When adjusted the field takes the opposite of update: update true with adjusted true
			// disables it.
			newState = !newState;
		}
		setRatioEnabled(newState);

		refreshView();
	}

	private void setRatioEnabled(boolean newState) {
	   if (!isInteractive()) {
	      if (taxRatioField == null) {
	         return;
	      }
	      taxRatioField.setEnabled(newState);
	      // Enabled and editable always change together.
	      taxRatioField.setEditable(newState);
	   }
	   // The tax warning hint shows only when the field becomes enabled; a disabled field gets an
	   // empty hint.
	   taxRatioField.setHintText(newState ? taxWarningText : "");
	}

	@Override
	protected XYItemRenderer getRenderer() {
	   if (isAdjusted()) {
   		// Created on the first call made while isAdjusted() holds; before that the method returns
   		// null.
   		if (barRenderer == null) {
   			barRenderer = new XYBarRenderer();
   			barRenderer.setBaseToolTipGenerator(createTooltipGenerator());
   		}
	   }
		return barRenderer;
	}

	@Override
	protected List<SeriesSpec> buildSeries() {
		// Three specs are built, kept in the inherited specs field and returned: dividend area,
		// ratio rectangles and expiry circles.
		this.specs = new ArrayList<>(3);
		XYToolTipGenerator tooltip = createTooltipGenerator();
		// The area and circle renderers share one tooltip generator; the rectangle renderer gets
		// its own.
		XYStepAreaRenderer areaRenderer = new XYStepAreaRenderer(XYStepAreaRenderer.AREA, tooltip, null);
		areaRenderer.setSeriesPaint(0, SHADE_COLOR);
		// The shading area is kept out of the legend.
		areaRenderer.setSeriesVisibleInLegend(0, false);
		specs.add(new SeriesSpec(0, ((DividendModel) getItem()).getDividendSeries(), areaRenderer));

		ShapeSeriesRenderer rectRenderer = new ShapeSeriesRenderer(ShapeType.RECT, createTooltipGenerator(), false, true);
		rectRenderer.setSeriesPaint(0, LINE_COLOR);
		specs.add(new SeriesSpec(2, ((DividendModel) getItem()).getRatioSeries(), rectRenderer));

		ShapeSeriesRenderer circleRenderer = new ShapeSeriesRenderer(ShapeType.CIRCLE, tooltip, false, true);
		// No paint is set here, so the circles keep the renderer's default series paint.
		specs.add(new SeriesSpec(3, ((DividendModel) getItem()).getExpirySeries(), circleRenderer));

		return specs;
	}

	@Override
	protected TableCellRenderer getCellRenderer() {
		if (!isInteractive() && tableRenderer == null) {
		   // Built once, on the first call, then reused.
		   tableRenderer = new DividendCellRenderer(this);
		}
		return tableRenderer;
	}

	private void refreshDatasets() {
		LogWriter.Info(this, "Refreshed datasets");
      // Reapplies configurePlot to the current plot after the interest rates change.
      configurePlot((XYPlot)getChart().getPlot());
	}

	private void refreshModelSeries() {
		DividendModel model = (DividendModel) getItem();
		// Does nothing while no model is set.
		if (model != null) {
			updateRatioText(model.getEntry());
		}
	}

	private void updateDomainMarkers(DividendEntry entry) {
		XYPlot plot = getChart().getXYPlot();
		boolean interactive = isInteractive();
		Collection<Marker> oldMarkers = plot.getDomainMarkers(Layer.FOREGROUND);
		if (interactive || oldMarkers != null) {
			// Copied to an array first, because removeDomainMarker changes the marker collection
			// while it is being walked.
			Marker[] array = oldMarkers.toArray(new Marker[0]);
			for (Marker item : array) {
				plot.removeDomainMarker(item);
				if (interactive) break;
			}
		}
		for (Expiry expiry : this.getExpiries(entry)) {
			// Each expiry gets a foreground vertical marker at its time in epoch milliseconds.
			plot.addDomainMarker(new ValueMarker(expiry.cal().getTimeInMillis()), Layer.FOREGROUND);
			if (interactive) break;
		}
	}

	/*
	 * Get all expiries by searching the hierarchy
	 */
	private static List<Expiry> getExpiries(DividendEntry entry) {
	   boolean interactive = isInteractive();
      UnderlyingNode node = VolCurveController.getInstance().getHierarchyNode(entry.getContractId());
	   if (interactive) {
	      return (List<Expiry>) (Object) node;
	   }
      // Collects the expiry of every order under the underlying node, in the node's order; a
      // missing node gives an empty list.
      return node == null ? Collections.emptyList() : node.getAllOrders().stream().map(DividendSeriesView::getExpiry).collect(Collectors.toList());
	}

	private static Expiry getExpiry(ExpiryNode entry) {
		return entry.getExpiry();
	}

	/**
	 * Returns the underlying node's interest info, or null when adjusted and the contract has no
	 * node.
	 */
	private static InterestRateValue findCurve(VolCurveController controller, DividendEntry dividend) {
	   UnderlyingNode node = controller.getHierarchyNode(dividend.getContractId());
		if (isAdjusted() && node == null) {
			return null;
		}
		return node.getInterestInfo();
	}

	/**
	 * Target of the model callback; hands the entry and the Boolean rate-changed flag on to
	 * refreshSeries.
	 */
	private void reloadSeries(DividendEntry dividend, Boolean isRateChanged) {
		refreshSeries(dividend, isRateChanged);
	}
}
