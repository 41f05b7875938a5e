/*
 * Shows an interest-rate curve as a forward-rate chart of rate points, with a yield table in a
 * titled scroll pane. The chart series comes from the InterestModel wrapping the
 * InterestRateValue. The table is a YieldTable over the controller hierarchy's rate model for the
 * same currency. Saving and mode switches go to the VolCurveController instance, keyed by
 * currency. getScrollPane builds the table, renderer and editor once; refreshTable and
 * updatePreferredSize then reapply fonts, row height and scaled size whenever fonts change.
 */
package com.ib.nia.omed.view.seriesnav;

import java.awt.geom.Ellipse2D;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableCellRenderer;

import com.ib.jolt.ref.interest.InterestRateValue;
import com.ib.nia.omed.Messages;
import com.ib.nia.omed.model.InterestModel;
import com.ib.nia.omed.model.control.VolCurveController;
import com.ib.nia.omed.view.SeriesTableRenderer;
import com.ib.nia.omed.view.ViewFonts;
import com.ib.nia.refstore.Channel;

import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.renderer.xy.XYStepAreaRenderer;

public class YieldSeriesView extends SeriesView<InterestRateValue, InterestModel, Double> {

	private static final String forwardRateTitle = Messages.getString("Forward_Rate360Days");

	XYItemRenderer renderer = null;
	/**
	 * Built lazily by getScrollPane.
	 */
	JScrollPane scrollPane = null;
   private JTable table;
   private SeriesTableRenderer tableRenderer;
   private SeriesTableRenderer tableEditor;
   /**
    * Created with the object, so updateFonts can restyle its title even before the scroll pane
    * exists.
    */
   private final TitledBorder yieldBorder = BorderFactory.createTitledBorder(Messages.getString("Model_Yield"));

	/**
	 * Creates the yield view
	 * @param item to edit
	 */
	public YieldSeriesView(InterestRateValue item, Channel channel) {
      // The item's label text becomes the view title.
      super(item.getLabel().toString(), item, channel);
		this.defaultValue = 0.12;
	}

   @Override
   public void updateFonts() {
      boolean adjusted = isAdjusted();
      // The table is restyled first, then the border title, then the superclass components.
      refreshTable();
      if (adjusted) {
         if (yieldBorder != null) {
            // update title border font
            yieldBorder.setTitleFont(ViewFonts.titleFont.getFont());
         }
      }
      super.updateFonts();
   }

   private void refreshTable() {
      if (!isInteractive()) {
         if (table == null) {
            return;
         }
         // apply the table fonts
         table.setFont(ViewFonts.tableFont.getFont());
         // Row height follows the table font's label height, so rows fit the new font.
         table.setRowHeight(ViewFonts.tableFont.getLabelHeight());
         // Renderer and editor get the same fonts as the table.
         ViewFonts.updateComponentFonts(new SeriesTableRenderer[]{tableRenderer, tableEditor});
         table.revalidate();
      }
      table.repaint();
      // The pane's preferred size is rescaled after every table restyle.
      updatePreferredSize();
   }

	@Override
	protected InterestModel createItemModel(InterestRateValue item) {
	   return new InterestModel(item);
	}

	@Override
	protected void updateControl(boolean update) {
		// Mode switches are keyed by the item's currency.
		VolCurveController.getInstance().switchInterestRateMode(getItem().getCurrency(), update);
	}

	@Override
	protected void applyItem(InterestRateValue numberEntry) {
		VolCurveController.getInstance().saveInterestRate(numberEntry);
	}

	@Override
	protected String getTitle() {
		return forwardRateTitle;
	}

   @Override
   protected XYItemRenderer getRenderer() {
      if (!isInteractive() && renderer == null) {
         // Draws the step area together with point shapes; built once and cached.
         renderer = new XYStepAreaRenderer(XYStepAreaRenderer.AREA_AND_SHAPES, createTooltipGenerator(), null);
      }
      return renderer;
   }

	@Override
	protected List<SeriesSpec> buildSeries() {
		// The (false, true) arguments hide connecting lines and show shapes only.
		XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer(false, true);
		renderer.setBaseToolTipGenerator(createTooltipGenerator());
		// Each point is a 6-pixel circle centered on it, spanning -3 to 3 on both axes.
		renderer.setSeriesShape(0, new Ellipse2D.Double(-3.0, -3.0, 6.0, 6.0));
		// An immutable single-element list, so code that changes specs afterwards must replace it
		// rather than add to it.
		this.specs = Collections.singletonList(new SeriesSpec(1, getItem().getRateSeries(), renderer));
		return specs;
	}

	@Override
	protected TableCellRenderer getCellRenderer() {
		// No cell renderer comes from here; the yield table gets its own renderer in
		// getScrollPane.
		return null;
	}

	@Override
	protected JComponent getScrollPane() {
      // Built once; with a null controller the pane is returned without a table.
      if (!isInteractive() && scrollPane == null) {
         scrollPane = new JScrollPane();
         scrollPane.setBorder(yieldBorder);
         VolCurveController controller = VolCurveController.getInstance();
         if (controller != null) {
            table = new YieldTable(this, controller.getHierarchy().getRateModel(getItem().getCurrency()));
            scrollPane.setViewportView(table);
            table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

            table.setShowHorizontalLines(false);
            table.setShowVerticalLines(false);

            // creating renderer and editor
            tableRenderer = new SeriesTableRenderer(table);
            table.setDefaultRenderer(Object.class, tableRenderer);

            tableEditor = new SeriesTableRenderer(table);
            table.setDefaultEditor(Object.class, tableEditor);
            // Applies the current fonts right away, so the new table matches the rest of the view.
            refreshTable();
         }
      }
		return scrollPane;
	}

   private void updatePreferredSize() {
      if (isAdjusted()) {
         if (scrollPane == null) {
            return;
         }
         // A base size of 150 by 100 is scaled through ViewFonts, so the pane grows with the
         // fonts.
         scrollPane.setPreferredSize(ViewFonts.getScaledSize(150, 100));
         scrollPane.revalidate();
      }
      scrollPane.repaint();
   }
}
