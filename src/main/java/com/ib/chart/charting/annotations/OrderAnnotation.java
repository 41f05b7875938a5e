package com.ib.chart.charting.annotations;

import com.ib.chart.charting.ChartDataModel;
import com.ib.chart.charting.Selectable;
import com.ib.chart.charting.gui.ChartLayerView;
import com.ib.chart.charting.plot.ChartPlot;
import com.ib.chart.gui.ChartPanel2;
import com.ib.chart.order.Order;
import com.ib.chart.order.OrderItem;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.List;

import cybezo.settings.ChartColorMgr;

import jutils.StringUtils;

import org.jfree.chart.annotations.XYAnnotation;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;

/**
 * Draws an order's items left to right from the data area's left edge, each at its own price, and
 * records their bounds for hit testing.
 */
public class OrderAnnotation extends org.jfree.chart.annotations.AbstractXYAnnotation implements Selectable
{
  /**
   * Pixel gap between the data area's left edge and the first item.
   */
  private static final int PADDING = 5;

  private final Order order;
  private final List<OrderItem> orders;
  private final OrderItem orderItem;
  private final ChartPlot coords;
  private final ChartDataModel context;
  private final ChartColorMgr colorMgr;
  private final Font font;
  private final ChartPanel2 chartView;

  @Override
  public boolean isSelectable()
  {
    return true;
  }

  @Override
  public boolean isDraggable()
  {
    return true;
  }

  public Font getFont()
  {
    return font;
  }

  public Order getOrder()
  {
    return order;
  }

  public OrderItem getOrderItem()
  {
    return orderItem;
  }

  public ChartDataModel getContext()
  {
    return context;
  }

  public ChartColorMgr getColorMgr()
  {
    return colorMgr;
  }

  public List<OrderItem> getOrders()
  {
    return orders;
  }

  public OrderAnnotation(Order order, List<OrderItem> orders, OrderItem orderItem, ChartPlot coords,
                         ChartColorMgr colorMgr, ChartDataModel context, Font font)
  {
    this.order = order;
    this.orders = orders;
    this.orderItem = orderItem;
    this.coords = coords;
    this.context = context;
    this.colorMgr = colorMgr;
    this.font = font;
    this.chartView = coords.getChartView().getChartPanel();
    // Every annotation needs a chart panel, since drawing asks it for the layer view.
    StringUtils.assertTrue(chartView != null);

  }

  @Override
  public void draw(Graphics2D g, XYPlot plot, Rectangle2D dataArea,
                   ValueAxis domainAxis, ValueAxis rangeAxis, int rendererIndex,
                   PlotRenderingInfo info)
  {
    StringUtils[] guards = ArrowPointerAnnotation.getGuards();

    int minX = (int)dataArea.getMinX();
    int x = minX + PADDING;

    // Items are shown when the order is pinned or lies right of the data area's left edge
    int side = order.isPinned() ? 1 : 0;
    if (guards == null)
    {
      if (side == 0)
      {
        double left = (double)minX;
        double right = coords.toDomainPixel(order.getX(), dataArea, plot);
        // -1 means the order's x lies right of the left edge; only that case maps to 1 (shown),
        // while on or left of the edge maps to 0.
        side = (left < right) ? -1 : ((left == right) ? 0 : 1);
        if (guards == null)
        {
          side = (side < 0) ? 1 : 0;
        }
      }
    }
    for (OrderItem item : orders)
    {
      if (guards == null)
      {
        if (side == 0)
        {
          // Each item is either drawn or reset on every pass, so hidden items do not keep earlier
          // state.
          item.reset();
          continue;
        }
        if (guards != null)
        {
          item.reset();
          continue;
        }
      }
      boolean match = side != 0;
      if (guards == null)
      {
        match = item.isVisible();
      }
      if (match)
      {
        // The price is converted on the axis of the order's own contract, not on the plot's
        // default range axis.
        int ycoord = (int)coords.toRangePixelAt(item.getPrice(order), dataArea, plot, order.getContract().getAxisKey());
        boolean href = coords.getChartView().getHitTestModel().isHrefMode();
        Rectangle2D rect = item.draw(this, g, x, ycoord, href);

        if (guards == null)
        {
          // Overlay items are drawn over the next item and do not move x; other items advance it
          // by their width plus spacing.
          if (!item.isOverlay())
          {
            x = (int)rect.getMaxX() + item.getSpacing();
          }
        }
        else
        {
          x = item.isOverlay() ? 1 : 0;
        }

        ChartLayerView layer = chartView.getLayerView();
        if (layer != null)
        {
          // Screen bounds are only updated when a layer view exists.
          item.setScreenBounds(layer.scale(rect));
        }
        // In href mode item bounds are not added to the hit-test model.
        if (!href)
        {
          registerBounds(rect);
        }
        if (guards != null)
        {
          item.reset();
        }
      }
      else
      {
        item.reset();
      }
      if (guards != null)
      {
        break;
      }
    }
  }

  /**
   * All item bounds go to the primary plot's hit-test set, whichever plot the order is drawn in.
   */
  private void registerBounds(Rectangle2D rect)
  {
    coords.getChartView().getHitTestModel().getBounds(coords.getPrimaryPlot().getId()).add(rect);
  }

}
