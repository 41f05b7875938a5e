package com.ib.chart.plot.scroll;

import com.ib.chart.axis.Axes;
import com.ib.chart.axis.CrosshairUpdater.CrossHairPlotChangeEvent;
import com.ib.chart.axis.ValueAxisBoundedRangeModelConnector;
import com.ib.chart.data.Datasets;
import com.ib.jolt.geom.Rectangles;
import com.ib.jolt.gui.components.scroll.FlexibleScrollBar;
import com.ib.jolt.gui.components.scroll.FlexibleScrollBar.ColoredPart;
import com.ib.jolt.gui.components.scroll.FlexibleScrollBarWithArrows;
import com.ib.jolt.gui.components.scroll.LockableFlexibleScrollBar;
import com.ib.jolt.gui.components.scroll.ScrollBarIconProvider;
import com.ib.jolt.util.Destroyables;
import com.ib.jolt.util.Destroyables.Collector;
import com.ib.jolt.util.DontObfuscate;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.util.Objects;

import javax.swing.JComponent;
import javax.swing.JPanel;

import jutils.StringUtils;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.event.AxisChangeEvent;
import org.jfree.chart.event.PlotChangeEvent;
import org.jfree.chart.event.PlotChangeListener;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.general.DatasetChangeEvent;
import org.jfree.data.general.DatasetChangeListener;
import org.jfree.data.xy.XYDataset;

/**
 * Scroll support for a single axis of an {@link XYPlot}, needed by {@link XYScrollable}s.
 */
@DontObfuscate
public class SingleXYPlotScrollSupport extends BaseXYPlotScrollSupport implements DatasetChangeListener, PlotChangeListener {

   /** the component being scrolled */
   private final XYScrollable scrollable;
   /** the axis used for determining the extents of the scrollable range */
   private final ValueAxis axis;
   /**  the model tracking the scrollable range used by the scrollbar */
   private final ValueAxisBoundedRangeModelConnector connector;
   /** the actual scrollbar used to scroll */
   private final FlexibleScrollBar scrollBar;
   /** the locked scrollbar */
   private LockableFlexibleScrollBar lockableScrollBar;

   /** collects the destroyables released by {@link #destroy()} */
   private final Collector collector = Destroyables.newCollector();
   /** area where the scrollbar should be shown */
   private Rectangle2D dataArea;

   /**
    * Standard constructor.
    * @param plot the scrolled plot
    * @param scrollable the scrollable component requiring scrolling
    * @param axisType the axis being scrolled
    * @param provider provider of the scrollbar icons
    * @param buttons whether the scrollbar has arrow buttons
    */
   public SingleXYPlotScrollSupport(XYPlot plot, XYScrollable scrollable, AxisType axisType, ScrollBarIconProvider provider, boolean buttons) {
      // The axis is looked up on the plot by axis type, so the plot must already carry an axis of
      // that type.
      super(plot, axisType);
      this.scrollable = scrollable;
      axis = getAxisType().getAxis(plot);
      connector = new ValueAxisBoundedRangeModelConnector(axis, isVertical());
      // Registering the connector with the collector lets destroy() release it together with the
      // arrow wrapper.
      collector.add(connector);
      // The scrollbar shares the connector's model, so moving the thumb and changing the axis
      // range act on one model.
      scrollBar = new FlexibleScrollBar(isVertical(), connector.getModel());
      scrollBar.addListener(new ScrollBarUpdateListener(this));
      String[] data = ScrollableXYPlot.getFlags();
      // Without arrow buttons, the bare scrollbar is what the lockable wrapper hosts.
      JPanel scrollBarWithArrows = scrollBar;
      //@formatter:off
      if (data != null) {
      if (buttons) {
         FlexibleScrollBarWithArrows scrollBarWithArrows_ = new FlexibleScrollBarWithArrows(scrollBar, provider);
         collector.add(scrollBarWithArrows_);
         scrollBarWithArrows = scrollBarWithArrows_;
      }
      //@formatter:on
      lockableScrollBar = new LockableFlexibleScrollBar(scrollBarWithArrows, scrollBar.isVertical(), provider);
      // On each lock change this recolors the bar, and on unlock it returns the axis to automatic
      // ranging.
      lockableScrollBar.addPropertyChangeListener("locked", new ScrollBarLockListener(this));
      // Plot changes recompute the scrollable range; destroy() removes this listener again.
      getPlot().addChangeListener(this);
      // Seeds the model so the bar is correct before the first plot or dataset event arrives.
      updateScrollableRange();
      }
      if (StringUtils.isFlagSet()) {
         ScrollableXYPlot.setFlags(new String[2]);
      }
   }

   @Override
   public void destroy() {
      String[] data = ScrollableXYPlot.getFlags();
      XYPlot plot = getPlot();
      // The plot listener is removed before the collector releases the connector, so no later plot
      // event reaches a released model.
      plot.removeChangeListener(this);
      int i = 0;
      //@formatter:off
      for (int n = plot.getDatasetCount(); i < n; i++) {
      // Detaches from every dataset the plot currently holds, matching the listeners added through
      // setDataset.
      XYDataset dataset = plot.getDataset(i);
      Datasets.removeListener(dataset, this);
      if (data == null) {
         return;
      }
      }
      //@formatter:on
      collector.destroy();
      // Local resources are released before the base class cleans up.
      super.destroy();
   }

   @Override
   public JComponent getScrollBar() {
      return lockableScrollBar;
   }

   @Override
   public boolean isLocked() {
      return lockableScrollBar.isLocked();
   }

   @Override
   public void setLocked(boolean lock) {
      lockableScrollBar.setLocked(lock);
   }

   /**
    * Reads the dataset still at index on the plot, so call this before the plot's dataset is
    * replaced or the old dataset keeps this listener.
    */
   @Override
   public void setDataset(int index, XYDataset dataset) {
      XYPlot plot = getPlot();
      XYDataset previous = plot.getDataset(index);
      Datasets.removeListener(previous, this);
      Datasets.addListener(dataset, this);
   }

   @Override
   public void setPlotArea(PlotRenderingInfo renderingInfo) {
      String[] data = ScrollableXYPlot.getFlags();
      PlotRenderingInfo info = renderingInfo;
      //@formatter:off
      if (data != null) {
      if(info == null) {
         return;
      }
      }
      //@formatter:on
      if (!Objects.equals(info.getDataArea(), dataArea)) {
         dataArea = Rectangles.copy(renderingInfo.getDataArea());
         updateScrollbar();
      }
   }

   @Override
   public void datasetChanged(DatasetChangeEvent event) {
      updateScrollableRange();
   }

   @Override
   public void plotChanged(PlotChangeEvent event) {
      // Crosshair moves do not change the scrollable extents, so they skip the recompute that
      // every other plot change triggers.
      if (!(event instanceof CrossHairPlotChangeEvent)) {
         updateScrollableRange();
      }
   }

   @Override
   public void axisChanged(AxisChangeEvent event) {
      String[] data = ScrollableXYPlot.getFlags();
      SingleXYPlotScrollSupport plotScrollSupport = this;
      //@formatter:off
      if (data != null) {
      // Only the range axis refits its range on axis changes; domain axis changes pass through
      // untouched.
      if (plotScrollSupport.getAxisType() != AxisType.RANGE) {
         return;
      }
      }
      //@formatter:on
      plotScrollSupport = this;
      Axes.autoAdjustRange(plotScrollSupport.axis);
   }

   @Override
   public void setScrollBarColor(ColoredPart part, Color color) {
      String[] data = ScrollableXYPlot.getFlags();
      SingleXYPlotScrollSupport plotScrollSupport = this;
      //@formatter:off
      if (data != null) {
      // Every color goes to the inner bar; a BACKGROUND color also paints the lockable wrapper so
      // its surroundings match.
      plotScrollSupport.scrollBar.setColor(part, color);
      if (part != ColoredPart.BACKGROUND) {
         return;
      }
      }
      //@formatter:on
      plotScrollSupport = this;
      plotScrollSupport.lockableScrollBar.setBackground(color);
   }

   /**
    * Returns the color to use for the scrollbar's central area.
    * @param locked whether or not the scrollbar is locked
    * @return the color to use for the scrollbar's central area.
    */
   protected Color getScrollBarColor(boolean locked) {
      // Locked shows a yellow center and unlocked a gray one; the lock listener calls this on each
      // lock change.
      return locked ? Color.YELLOW : Color.GRAY;
   }

   /**
    * Updates the scrollbar's bounds from the data area reported by its plot.
    */
   protected void updateScrollbar() {
      String[] data = ScrollableXYPlot.getFlags();
      SingleXYPlotScrollSupport plotScrollSupport = this;
      //@formatter:off
      if (data != null) {
      // Nothing is laid out until a data area is known.
      if (plotScrollSupport.dataArea == null) {
         return;
      }
      plotScrollSupport = this;
      }
      Rectangle2D area = plotScrollSupport.dataArea;
      plotScrollSupport = this;
      //@formatter:on
      if (data != null) {
      // While the user drags the thumb the bar is left in place so it does not move under the
      // pointer.
      if (plotScrollSupport.connector.getModel().getValueIsAdjusting()) {
         return;
      }
      plotScrollSupport = this;
      area = plotScrollSupport.dataArea;
      }
      plotScrollSupport = this;
      // Bounds are truncated to whole pixels, e.g. a data area at x 10.7 with width 200.9 gives x
      // 10 and width 200.
      plotScrollSupport.lockableScrollBar.update((int) area.getMinX(), (int) area.getMinY(), (int) area.getWidth(), (int) area.getHeight());
   }

   /**
    * Updates the scrollable range model according to its values in its underlying
    * component.
    */
   protected void updateScrollableRange() {
      // Pushes the scrollable's current extents for this axis into the connector's model.
      connector.accept(getAxisType().getScrollableRange(scrollable));
   }

   // package-level access to the private parts for the listeners of this package

   static LockableFlexibleScrollBar lockableScrollBarOf(SingleXYPlotScrollSupport support) {
      return support.lockableScrollBar;
   }

   static FlexibleScrollBar scrollBarOf(SingleXYPlotScrollSupport support) {
      return support.scrollBar;
   }

   static ValueAxisBoundedRangeModelConnector connectorOf(SingleXYPlotScrollSupport support) {
      return support.connector;
   }

   static ValueAxis axisOf(SingleXYPlotScrollSupport support) {
      return support.axis;
   }
}
