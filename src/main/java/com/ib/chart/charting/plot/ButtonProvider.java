/*
 * Builds, lays out and draws a vertical stack of chart buttons (Alert, plus Buy, Sell and an Armed
 * checkbox when the permissions allow trading) in the plot's legend area, and answers hit tests
 * against them. The constructor registers observers with the frame's buttons manager, the chart's
 * hotkey selection and the chart font manager, and destroy removes them again. draw asks the
 * render adapter for a rectangle sized by computeSize and stores it in bounds, which contains then
 * relies on. Items call back through the PlotButtonOwner methods to read the armed and transmit
 * state.
 */
package com.ib.chart.charting.plot;

import com.ib.chart.ChartButtonsMgr;
import com.ib.chart.charting.rendering.GraphRenderAdapter$LegendLocation;

import feature.font.FontType;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Observer;

import javax.swing.JCheckBox;

import jclient.ClientContext;
import jclient.FontChangeListener;

import cybezo.hotkey.AddAlertAction;

import pelbetec.BuyAction;
import pelbetec.DefaultBuyAction;
import pelbetec.DefaultSellAction;
import pelbetec.SellAction;
import pelbetec.SnapshotMDAction;
import pelbetec.selection.HotkeySelection;
import pelbetec.selection.HotkeySelectionObserver;

import ji18n.Language;

import org.jfree.chart.plot.PlotRenderingInfo;

import trader.common.tag.TagButton;
import trader.common.tag.Tags;
import trader.configuration.data.button.ButtonsMgr;
import trader.configuration.data.button.ConfigurableButton;

import twslaunch.trader.common.Disposable;

public class ButtonProvider implements Disposable, PlotButtonOwner {
    /**
     * Vertical gap in pixels between stacked items; computeSize and draw add the same 4 literally.
     */
    public static final int ITEM_SPACING = 4;
    public static final ConfigurableButton BUY_BUTTON = ChartButtonsMgr.getBuyButton();
    public static final ConfigurableButton SELL_BUTTON = ChartButtonsMgr.getSellButton();
    public static final ConfigurableButton SNAPSHOT_BUTTON = ChartButtonsMgr.getSnapshotButton();
    public static final ConfigurableButton ARMED_BUTTON = ChartButtonsMgr.getArmedButton();
    final ChartPlot2 context;
    /**
     * Rectangle from the last draw; null before the first draw or when placeLegend found no room.
     */
    private Rectangle2D bounds;
    /**
     * Read once in the constructor from the chart when trading is allowed; reported to items
     * through pairActive.
     */
    private boolean armed;
    private final ArrayList<ButtonPlotItem> items;
    private final Observer buttonsObserver;
    private final HotkeySelectionObserver selectionObserver;
    private final FontChangeListener fontObserver;

    private boolean isArmedAllowed() {
       return this.context.getChart().isArmed();
    }

   public boolean isVisible() {
      return this.context.getChart().isButtonsVisible();
   }

    private static boolean canTrade() {
       return ClientContext.getInstance().getPermissions().allowsTradingAction();
    }

    /**
     * The order in which items are added (Buy, Sell, Alert, Armed) is the top-to-bottom draw order
     * and the hit-test order. With no flags, no items are added.
     */
    public ButtonProvider(ChartPlot2 context) {
       String[] debug = DebugFlags.getFlags();
        this.items = new ArrayList<>();
        this.buttonsObserver = new ButtonsChangeObserver(this);
        this.selectionObserver = new PlotToggleListener(this);
        this.fontObserver = new FontObserver(this);
        this.context = context;
        ButtonPlotItem alertItem = new FeatureButtonPlot(this, context, new TagButton("Alert"), Tags.ALERT.getText(), Tags.ALERT.getText());
        alertItem.addHotkeyAction(AddAlertAction.class);
        boolean tradeAllowed = canTrade();
        if (debug != null) {
           if (tradeAllowed) {
              ButtonPlotItem buyButton = new FallbackButtonPlot(this, context, new TagButton("Buy"), Tags.BUY.getText(), Tags.BUY.getText());
              buyButton.addHotkeyAction(DefaultBuyAction.class);
              buyButton.addHotkeyAction(BuyAction.class);
              ButtonPlotItem sellButton = new ModeButtonPlot(this, context, new TagButton("Sell"), Tags.SELL.getText(), Tags.SELL.getText());
              sellButton.addHotkeyAction(DefaultSellAction.class);
              sellButton.addHotkeyAction(SellAction.class);
              ButtonPlotItem snapshotButton = new FlagButtonPlot(this, context, new TagButton("Snapshot"), Tags.SNAPSHOT.getText(), Tags.SNAPSHOT.getText());
              snapshotButton.addHotkeyAction(SnapshotMDAction.class);
              // The Armed checkbox is paired with the Buy and Sell items. Making it non-opaque
              // lets the chart show behind it.
              ButtonPlotItem armedButton = new PairedButtonPlot(this, context, new JCheckBox(Language.translate("Armed")), Tags.ARMED.getText(), Tags.ARMED.getText(), buyButton, sellButton);
              armedButton.getButton().setOpaque(false);
              this.items.add(buyButton);
              this.items.add(sellButton);
              this.items.add(alertItem);
              this.items.add(armedButton);
           } else {
              this.items.add(alertItem);
           }
        }

        // The buttons observer is always registered, but the selection and font observers only
        // when flags are present (selection also needs trading rights). destroy removes all three
        // unconditionally.
        this.getButtonsMgr().addObserver(this.buttonsObserver);
        if (debug != null) {
           if (canTrade()) {
              this.armed = this.isArmedAllowed();
              this.getSelectionSource().addObserver(this.selectionObserver);
           }

            ClientContext.getInstance().getFontManager().addListener(FontType.CHART, this.fontObserver);
        }

    }

    /** Gives the buttons of the provider the current chart font. */
    static void applyFonts(ButtonProvider provider) {
       provider.updateFonts();
    }

    /**
     * Applies the chart font to each item; with no flags only the first item is updated.
     */
    private void updateFonts() {
       String[] flags = DebugFlags.getFlags();
       Iterator<ButtonPlotItem> iterator = this.items.iterator();

       while(iterator.hasNext()) {
          ButtonPlotItem btn = iterator.next();
          btn.setFont(FontType.CHART.font());
          if (flags == null) {
             break;
          }
       }

    }

    private ButtonsMgr getButtonsMgr() {
       return this.context.getChart().getPanel().getFrame().getButtonsMgr();
    }

    /**
     * Hit test against the block rectangle from the last draw. With flags present it answers false
     * until something has been drawn.
     */
    public boolean contains(int x, int y) {
       String[] flags = DebugFlags.getFlags();
      if(flags != null)
      {
        if (bounds == null) {
            return false;
        }
      }

       boolean inside = this.bounds.contains((double)x, (double)y);
       if (flags == null) {
          return inside;
       }

       if (inside) {
          return true;
       }

       return false;
    }

    /**
     * With flags present, true if any item is visible. With no flags, the first item's visibility
     * decides. An empty list gives false.
     */
    public boolean isAnyItemShown() {
       String[] flags = DebugFlags.getFlags();
       Iterator<ButtonPlotItem> iterator = this.items.iterator();

       while(iterator.hasNext()) {
          ButtonPlotItem item = iterator.next();
          boolean shown = item.isVisible();
          if (flags == null) {
             return shown;
          }

          if (shown) {
             return true;
          }
       }

       return false;
    }

    private boolean isButtonsActive() {
        return this.getButtonsMgr().isTransmit();
    }

    @Override
    public ChartPlot2 plot() {
        return this.context;
    }

    @Override
    public boolean pairActive() {
        return this.armed;
    }

    @Override
    public boolean fallbackShown() {
        return this.isButtonsActive();
    }

    @Override
    public boolean isModeShown() {
        return this.isButtonsActive();
    }

    /**
     * Returns the first item, in stacking order, whose area contains the point, or null. With no
     * flags the first item is returned whatever the point.
     */
    public PlotItem itemAt(int x, int y) {
    String[] flags = DebugFlags.getFlags();
    Iterator<ButtonPlotItem> iterator = this.items.iterator();

    while (iterator.hasNext()) {
        ButtonPlotItem item = iterator.next();
        if (flags == null)
            return item;
        if (item.containsPoint(x, y)) {
            return item;
        }
    }
       return null;
    }

    /**
     * Width is the widest visible item and height is each visible item's height plus 4. For
     * example, visible items of 60x20 and 80x24 give 80 x (20+4+24+4) = 80x52. With no flags only
     * the first item counts, giving width 0 and height 4 or 5.
     */
    private Dimension computeSize() {
       int h = 0;
       int w = 0;
       String[] flags = DebugFlags.getFlags();
       Iterator<ButtonPlotItem> iterator = this.items.iterator();

        while (iterator.hasNext()) {
            ButtonPlotItem pi = iterator.next();
            boolean shown = pi.isVisible();
            if (flags != null) {
                if (shown) {
                    w = Math.max(w, pi.getWidth());
                    h += pi.getHeight();
                    h += 4;
                }
            } else {
                h = shown ? 1 : 0;
                h += 4;
            }

            if (flags == null)
               break;
        }

        return new Dimension(w, h);
    }

    public void draw(Graphics2D g2,  Rectangle2D dataArea, PlotRenderingInfo renderInfo) {
       String[] flags = DebugFlags.getFlags();
       // placeLegend picks a spot at the left, top or bottom of the data area near the plot's
       // legend area, or returns null when the block does not fit.
       this.bounds = this.context.getChart().getRenderAdapter().placeLegend(this.computeSize(), dataArea, GraphRenderAdapter$LegendLocation.LEFT_TOP_OR_BOTTOM, this.context.getLegendArea(), false, false);
        if (this.bounds == null) {
            return;
        }

       // The caller's transform is saved so that the translations below can be undone after
       // drawing.
       AffineTransform t = g2.getTransform();
       double[] offset = new double[]{this.bounds.getX(), this.bounds.getY()};
       g2.translate(offset[0], offset[1]);
       double top = offset[1];
       Iterator<ButtonPlotItem> iterator = this.items.iterator();

       while(iterator.hasNext()) {
          ButtonPlotItem item = iterator.next();
          if (flags == null) {
             return;
          }

          if (!item.isVisible()) {
             continue;
          }

          // The button state is refreshed before positioning and painting. setPosition gets
          // untranslated coordinates (the block's x and the running top) while painting happens at
          // the translated origin.
          item.updateButton();
          item.setPosition(offset[0], top);
          item.draw(g2, dataArea, renderInfo);
          int step = item.getHeight() + 4;
          top += (double)step;
          // The graphics are shifted down one slot for each item except the last, because the
          // transform is restored afterwards anyway.
          if (item != this.items.get(this.items.size() - 1)) {
             g2.translate(0, step);
          }
       }

        g2.setTransform(t);
    }

    /**
     * Reaches the buttons manager through chart, panel and frame, so these must still be reachable
     * when this is called.
     */
    @Override
    public void destroy() {
       ClientContext.getInstance().getFontManager().removeListener(FontType.CHART, this.fontObserver);
       this.getButtonsMgr().removeObserver(this.buttonsObserver);
       this.getSelectionSource().removeObserver(this.selectionObserver);
    }

    private HotkeySelection getSelectionSource() {
       return this.context.getChart().getHotkeySelection();
    }
}
