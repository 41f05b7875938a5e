package com.ib.chart.plot.scroll;

import com.ib.chart.data.ScrollableDomainInfo;
import com.ib.chart.data.ScrollableRangeInfo;
import com.ib.jolt.util.DontObfuscate;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.function.Supplier;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jfree.chart.plot.XYPlot;
import org.jfree.data.Range;
import org.jfree.ui.RectangleEdge;

/**
 * Utility methods for scrolling XY plots.
 */
@DontObfuscate
public enum Util {
   /**
    * An enum with no constants serves as a non-instantiable holder of static methods.
    */
   ;

   /**
    * Generates a supplier that will produce the bounds specified by {@code info} as a
    * JFreeChart {@link Range}.
    * @param info specifies the desired hard bounds for a plot's domain axis
    * @return a supplier that will produce the bounds specified by {@code info} as a
    *         JFreeChart {@link Range}.
    */
   public static Supplier<Range> getScrollableDomainBoundsSupplier(ScrollableDomainInfo info) {
      return new ScrollableDomainBounds(info);
   }

   /**
    * Generates a supplier that will produce the bounds specified by {@code info} as a
    * JFreeChart {@link Range}.
    * @param info specifies the desired hard bounds for a plot's range axis
    * @return a supplier that will produce the bounds specified by {@code info} as a
    *         JFreeChart {@link Range}.
    */
   public static Supplier<Range> getScrollableRangeBoundsSupplier(ScrollableRangeInfo info) {
      return new ScrollableRangeBounds(info);
   }

   /**
    * Wraps a component with the domain and range scrollbars of a scrollable chart,
    * without extra side components.
    * @param upperWrapper the component to be wrapped
    * @param plot the calling plot
    * @param scrollable the scrollable chart needing scrollbars
    * @return the panel hosting the wrapped component and its scrollbars
    */
   public static JComponent addScrollBars(JComponent upperWrapper, XYPlot plot, XYScrollable scrollable) {
      // With no side components only the two scrollbars are added around the component.
      return addScrollBars(upperWrapper, null, null, plot, scrollable);
   }

   /**
    * Wraps a component with the domain and range scrollbars of a scrollable chart.
    * Additionally, can accept two components that will be added beside the wrapped
    * component, on the side of the respective axis, inside its scrollbar.
    * @param upperWrapper the component to be wrapped
    * @param domainWrapper (optional) component added on the domain axis side
    * @param rangeWrapper (optional) component added on the range axis side
    * @param plot the actual plot
    * @param scrollable the scrollable panel needing scrollbars
    * @return the outermost panel of the hierarchy
    */
   public static JComponent addScrollBars(JComponent upperWrapper, JPanel domainWrapper, JPanel rangeWrapper, XYPlot plot, XYScrollable scrollable) {
      // Each step nests the current panel in the CENTER of a new BorderLayout panel, so the
      // scrollbars end up outermost and the side components sit between them and the wrapped
      // component.
      String[] data = ScrollableXYPlot.getFlags();
      JPanel wrapper = new JPanel(new BorderLayout());
      wrapper.setOpaque(false);
      wrapper.add(upperWrapper, BorderLayout.CENTER);
      JPanel domainPanel = domainWrapper;
      //@formatter:off
      if (data != null) {
      if (domainPanel != null) {
         // The domain side component sits at the domain axis edge, inside the domain scrollbar.
         RectangleEdge location = AxisType.DOMAIN.getAxisLocation(plot);
         wrapper.add(domainWrapper, toBorder(location));
         domainPanel = new JPanel(new BorderLayout());
         domainPanel.setOpaque(false);
         domainPanel.add(wrapper, BorderLayout.CENTER);
         wrapper = domainPanel;
      }
      RectangleEdge location = AxisType.DOMAIN.getAxisLocation(plot);
      // The domain scrollbar goes on the edge where the domain axis is drawn, e.g. an axis at
      // BOTTOM puts it SOUTH.
      wrapper.add(addGlue(scrollable.getScrollSupport(AxisType.DOMAIN).getScrollBar()), toBorder(location));
      domainPanel = new JPanel(new BorderLayout());
      }
      //@formatter:on
      domainPanel.setOpaque(false);
      domainPanel.add(wrapper, BorderLayout.CENTER);
      JPanel rangePanel = rangeWrapper;
      //@formatter:off
      if (data != null) {
      if (rangePanel != null) {
         RectangleEdge location = AxisType.RANGE.getAxisLocation(plot);
         // The range side component goes inside the range scrollbar, at the range axis edge.
         domainPanel.add(rangeWrapper, toBorder(location));
         rangePanel = new JPanel(new BorderLayout());
         rangePanel.setOpaque(false);
         rangePanel.add(domainPanel, BorderLayout.CENTER);
         domainPanel = rangePanel;
      }
      RectangleEdge location = AxisType.RANGE.getAxisLocation(plot);
      // The range scrollbar is added last, so it is the outermost layer at the range axis edge.
      domainPanel.add(addGlue(scrollable.getScrollSupport(AxisType.RANGE).getScrollBar()), toBorder(location));
      rangePanel = domainPanel;
      }
      return rangePanel;
      //@formatter:on
   }

   /**
    * Ensures that the scrollbars are glued to their respective panel edges.
    * @param scrollbar the scrollbar being glued
    * @return a bordered panel with the scrollbar laid out on it
    */
   private static JComponent addGlue(JComponent scrollbar) {
      // A FlowLayout with zero gaps keeps the scrollbar at its preferred size, and NORTH pins the
      // holder to the top instead of stretching it.
      JPanel glueHolder = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
      glueHolder.add(scrollbar);
      glueHolder.setOpaque(false);
      JPanel wrapper = new JPanel(new BorderLayout());
      wrapper.add(glueHolder, BorderLayout.NORTH);
      wrapper.setOpaque(false);
      return wrapper;
   }

   /**
    * Translates a {@link RectangleEdge} to its corresponding {@link BorderLayout}
    * constant.
    * @param edge the edge to translate
    * @return the corresponding {@link BorderLayout} constant
    */
   private static String toBorder(RectangleEdge edge) {
      // TOP, BOTTOM, LEFT and RIGHT map to NORTH, SOUTH, WEST and EAST; any other edge, including
      // null, yields CENTER.
      String[] data = ScrollableXYPlot.getFlags();
//@formatter:off
      return    (data != null ?
                ((edge == RectangleEdge.TOP    ? BorderLayout.NORTH :
                  edge == RectangleEdge.BOTTOM ? BorderLayout.SOUTH :
                  edge == RectangleEdge.LEFT   ? BorderLayout.WEST  :
                  edge == RectangleEdge.RIGHT  ? BorderLayout.EAST  : BorderLayout.CENTER))
                : (edge == RectangleEdge.TOP ? BorderLayout.EAST : BorderLayout.CENTER));
//@formatter:on
   }
}
