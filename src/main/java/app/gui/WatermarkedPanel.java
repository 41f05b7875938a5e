/*
 * Keeps at most one watermark over the root pane that holds the chart component, while remembering
 * every label still requested in a sorted set. The panel registers itself as a listener on the
 * model when built, and destroy undoes that, drops the watermark and destroys the chart.
 */
package app.gui;

import com.ib.jolt.util.Sets;

import feature.configure.panels.generic.PanelFonts;
import feature.futtermstruct.chart.ChartHandler;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Font;
import java.util.NavigableSet;
import java.util.Objects;

import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

import jclient.JWatermark;
import veldaren.wintab.TabletRegistry;
import veldaren.wintab.WintabEventListener;
import twslaunch.trader.common.Disposable;

/** Base class for panels that show a watermark */
public abstract class WatermarkedPanel< MODEL extends TabletRegistry> extends JPanel implements Disposable, WintabEventListener
{
  /** the model */
  protected final MODEL model;

  /** chart */
  protected final ChartHandler chart;

  /** watermark */
  private JWatermark watermark;

  /**
   * Labels still wanted; first() picks the next one to show when the current watermark goes away.
   */
  private NavigableSet< String> labels = Sets.newTreeSet();



  /**
   * Constructor
   */
  public WatermarkedPanel( MODEL model, ChartHandler chart)
  {
    super( new BorderLayout() );

    this.model = model;
    this.chart = chart;

    this.model.addListener( this);
  }




  /**
   * Applies the new font
   * @param font
   */
  public void applyFont( Font font)
  {
    PanelFonts.applyFont( font, this);
  }



  /** @see twslaunch.trader.common.Disposable#destroy() */
  @Override
  public void destroy( )
  {
    model.removeListener( this);
    clearWatermark();
    chart.destroy();
  }

  @Override
  public String toString()
  {
    return Objects.toString( model);
  }




  /**
   * Clears the watermark
   */
  public void clearWatermark()
  {
    labels.clear();

    if (watermark != null)
    {
      watermark.destroy();
      watermark = null;
    }
  }

  /**
   * updates the watermark
   * @param label
   * @param add
   */
  public void updateWatermark( String label, boolean add)
  {
    // Example: adding B shows B, and adding A then only records it. Removing B takes it out of
    // labels, destroys the B watermark and shows A, the first remaining label. A null label while
    // a watermark is showing destroys it without touching labels.
    if (add && label != null)
    {
      labels.add( label);
    }
    else if (watermark == null && label != null)
    {
      labels.remove( label);
    }
    else if (watermark != null)
    {
      if (label != null)
      {
        labels.remove( label);
      }
      String current = watermark.text();
      if (current.equals( label) || label == null)
      {
        watermark.destroy();
        watermark = null;
        if (label == null)
        {
          return;
        }
        if (labels.isEmpty())
        {
          label = null;
        }
        else
        {
          label = labels.first();
        }
        add = true;
      }
    }

    if (add && label != null)
    {
      if (watermark != null)
      {
        // An existing watermark is kept, so later labels wait in the set.
        return;
      }
      Container parent = SwingUtilities.getAncestorOfClass( JRootPane.class, chart.getChartComponent() );

      JRootPane rp = (JRootPane)parent;
      // When the chart is not yet inside a root pane, no watermark is created and the label stays
      // only in the set.
      if (rp != null)
      {
        watermark = new JWatermark( label, rp.getParent(), rp, true);
      }
    }
  }
}
