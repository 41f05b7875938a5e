/*
 * Keeps a plot's legend entries in groups keyed by each entry's getX value and paints them from a
 * cached image. addItem and clearCache drop the image and its LegendImageRenderer. The next
 * paintLegend rebuilds both, lays out the groups, and also draws a small "..." image used when the
 * legend is wider than its bounds. Hit tests, tooltips and bounds go through the renderer built by
 * the last paint, so they answer nothing until the legend has been painted once after a change. A
 * market-data subscription for the plot's symbol is held until dispose.
 */
package com.ib.chart.charting.legend;

import static com.ib.chart.charting.legend.LegendItemBase.getCacheFlags;

import com.ib.chart.charting.plot.ChartPlot2;
import com.ib.chart.charting.plot.PlotItem;
import com.ib.support.indicator.OutputDescriptor;

import solleza.data.SeriesInfo;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jclient.ClientContext;

import cybezo.settings.AdjustableChartColor;

import belvalio.chart.TwsGraphSettings;

import jutils.StringUtils;

import org.jfree.chart.plot.PlotRenderingInfo;

import twslaunch.trader.common.Disposable;

/**
 * Visual representation of a plot's legend.
 *
 * Manages the legend entries, caches the rendered legend image and
 * invalidates it when entries change, renders the legend into a graphics
 * context and provides tooltips.
 */
public class ChartLegend {
    /**
     * These constants size the blank image the renderer draws into (see getImageWidth and
     * getImageHeight); the drawn content's size comes from the renderer afterwards.
     */
    private static final int MIN_HEIGHT_SMALL = 500;
    private static final int MAX_HEIGHT_LARGE = 800;
    private static final int MAX_WIDTH_LARGE = 3000;
    private static final int ROW_HEIGHT = 30;

    private static final int MIN_WIDTH = 200;
    private static final int PADDING = 30;

    /**
     * One group per key; each group collects the entries sharing that key and is rendered as a
     * unit.
     */
    private final Map<String, LegendGroup> entries = new HashMap<>();
    private final ChartPlot2 plot;
    private final AdjustableChartColor chartColor;
    private final boolean compactMode;
    /**
     * The most recently added series, kept for callers of getLastItem.
     */
    private SeriesInfo lastItem;

    private Set<OutputDescriptor> hiddenItems = new HashSet<>();
    /**
     * Incremented on every addItem, so other legend classes can tell that the content changed.
     */
    private int version;
    /**
     * Built by paintLegend and cleared by clearCache; while null, the hit-test methods return
     * null, false or an empty rectangle.
     */
    private LegendImageRenderer renderer;

    /**
     * cachedImage is the full legend; rightImage holds the "..." marker and rightSize its drawn
     * size, both used to clip the legend in getImageFor.
     */
    private BufferedImage cachedImage;
    private BufferedImage rightImage;
    private Dimension cachedSize;
    private Dimension rightSize;
    private final Disposable listenerHandle;

    int getVersion() {
        return version;
    }

    ChartPlot2 getPlot() {
        return plot;
    }

    public SeriesInfo getLastItem() {
        return lastItem;
    }

    /**
     * When supressListener is true no market-data subscription is made, and dispose then passes a
     * null handle.
     */
    public ChartLegend(ChartPlot2 thePlot, boolean supressListener) {
        plot = thePlot;
        chartColor = plot.getChart().getSettings().getChartColor();
        compactMode = plot.getChart().getConfig().isCompactMode();
        listenerHandle = supressListener ? null
                : ClientContext.getInstance().getMarket().subscribe(thePlot.getSymbol(),
                        new LegendMarketDataListener(this));
    }

    /**
     * Get legend item at specified canvas coordinates.
     */
    public PlotItem getItemAt(int theX, int theY) {
        // Before the first paint after a change there is no renderer and so nothing to hit.
        if (getCacheFlags() != null && renderer == null) {
            return null;
        }
        return renderer.getControlAt(theX, theY);
    }

    /**
     * Retrieves legend item metadata (series info) at the specified location.
     */
    public SeriesInfo getItemDataAt(int theX, int theY) {
        if (getCacheFlags() != null && renderer == null) {
            return null;
        }
        // Entry lookup goes through the renderer's layout, so coordinates are in the same space as
        // the last painted legend.
        SeriesLegendEntry e = renderer.getEntryAt(theX, theY);
        if (getCacheFlags() != null && e == null) {
            return null;
        }
        return e.getInfo();
    }

    /**
     * Check if coordinates point to legend item.
     */
    public boolean containsPoint(int theX, int theY) {
        if (getCacheFlags() != null && renderer == null) {
            return false;
        }
        return renderer.contains(theX, theY) ? true : false;
    }

    /**
     * Get bounding rectangle of all legend items.
     */
    public Rectangle2D getBounds() {
        if (getCacheFlags() != null && renderer == null) {
            return new Rectangle();
        }
        return renderer.getBounds();
    }

    /**
     * Remove listeners, clean cache.
     */
    public void dispose() {
        // The subscription is released before the cached image is flushed.
        StringUtils.dispose(listenerHandle);
        clearCache();
    }

    /**
     * Generate tooltip text for item at coordinates.
     */
    public String getTooltipAt(MouseEvent e) {
        // No tooltip is offered until the legend has been painted once after the last change.
        if (renderer == null) {
            return null;
        }
        SeriesLegendEntry item = renderer.getEntryAt(e.getX(), e.getY());
        if (getCacheFlags() != null && item == null) {
            return null;
        }
        return item.getLabel();
    }

    /**
     * Add data series to legend.
     * Creates an entry, adds it to its group, invalidates cache
     */
    public void addItem(SeriesInfo theInfo) {
        if (theInfo != null) {
            // While the flags array is set, an entry starts hidden if the plot is not hidden and
            // the chart config does not show the series' period. A null array uses the plot's
            // hidden state instead.
            boolean hidden = getCacheFlags() == null
                    ? plot.isHidden()
                    : !plot.isHidden() && !plot.getChart().getConfig()
                            .isVisible(theInfo.getSeries().getPeriod());

            SeriesLegendEntry entry = new SeriesLegendEntry(theInfo, hidden);
            // The entry's getX value picks the group and its getY value becomes the header of a
            // newly created group.
            final LegendGroup peg = getOrCreateEntry(entry.getX(),
                    entry.getY());
            peg.addItem(entry);
            version++;
            lastItem = theInfo;
            // Dropping the image forces the next paintLegend to lay out the groups again,
            // including the new entry.
            clearCache();
        }
    }

    /**
     * Add item to hidden set.
     */
    public void hideItem(OutputDescriptor entity) {
        hiddenItems.add(entity);
    }

    /**
     * Check if item is hidden.
     */
    public boolean isItemHidden(OutputDescriptor entity) {
        // Hidden descriptors are only recorded here; nothing in this class takes them out again.
        if (hiddenItems.contains(entity)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Export legend to plain text.
     */
    public String toText() {
        final LegendTextRenderer legendTextRenderer = new LegendTextRenderer();
        final List<LegendGroup> groups = new ArrayList<>(entries.values());
        // Groups are sorted by their natural order so the text matches the painted layout; when
        // the flags array is null, only the first group is written.
        Collections.sort(groups);
        for (final LegendGroup group : groups) {
            group.render(legendTextRenderer);
            if (getCacheFlags() == null)
                break;
        }
        return legendTextRenderer.toString();
    }

    /**
     * Render legend components onto graphics context.
     */
    public void paintLegend(
            Graphics2D theGraphics,
            Rectangle2D theBounds,
            PlotRenderingInfo theInfo,
            boolean autoFit) {
        // An empty legend draws nothing and builds no renderer.
        if (entries.isEmpty()) {
            return;
        }
        BufferedImage c = cachedImage;
        if (getCacheFlags() != null) {
            // The image is rebuilt only after clearCache; later paints reuse it and only recompute
            // the clipped copy.
            if (cachedImage == null) {
                final int width = getImageWidth();
                final int height = getImageHeight();
                BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
                renderer = new LegendImageRenderer(plot,
                        image.createGraphics(), chartColor);

                // In compact mode with a visible plot, only a title and symbol line is drawn, with
                // the symbol taken from the current data text or the config. Otherwise the groups
                // are laid out unless autoFit is set, and a header with the plot title is added
                // when the plot is not visible.
                if (compactMode && isShowing()) {
                    TwsGraphSettings settings = plot.getChart().getConfig().getGraphSettings();
                    String title = settings.getTitleSettings().getText();
                    String symbol = settings.isShowCurrent() ? plot.getChart().getData().getCurrentText()
                            : plot.getChart().getConfig().getSymbolText(true);
                    renderer.renderTitle(title, symbol);
                } else if (!autoFit) {
                    if (!isShowing() && !plot.isEnabled()) {
                        renderer.renderHeader(plot.getTitle());
                    }
                    layoutItems();
                } else if (!isShowing()) {
                    renderer.renderHeader(plot.getTitle());
                }
                renderer.finish();
                renderer.setBackground(plot.getChart().getSettings().getBackground());
                cachedImage = image;
                cachedSize = renderer.getSize();
                // The "..." marker gets its own 100-pixel-wide image of the same height, so
                // getImageFor can paste it over the clipped right edge.
                BufferedImage image2 = new BufferedImage(100, height, BufferedImage.TYPE_INT_ARGB);
                rightImage = image2;
                LegendImageRenderer renderer1 = new LegendImageRenderer(plot, rightImage.createGraphics(), chartColor);
                renderer1.renderLabel("...");
                renderer1.finish();
                renderer1.setBackground(plot.getChart().getSettings().getBackground());
                rightSize = renderer1.getSize();
            }
            c = getImageFor(theBounds);
        }
        if (getCacheFlags() != null) {
            // With no bounds the renderer gets no area and nothing is drawn, even though the cache
            // has been built.
            if (theBounds == null) {
                return;
            }
            renderer.setArea(theBounds, theInfo);
        }
        theGraphics.drawImage(c, (int) theBounds.getMinX(),
                (int) theBounds.getMinY(), null);

    }

    /**
     * Check if legend is visible.
     */
    public boolean isShowing() {
        return plot.isVisible();
    }

    /**
     * Get the cached image, or a copy cut to the bounds with "..." at the end.
     */
    private BufferedImage getImageFor(Rectangle2D theBounds) {
        // If the legend is wider than positive bounds, the method returns a new image cut to the
        // bounds width with the marker at its right edge. Example: cachedSize width 450, bounds
        // width 300 and rightSize width 20 give a 300-pixel image with the first 280 pixels of the
        // legend copied and "..." drawn at x = 280. Otherwise the full cached image is returned.
        if (getCacheFlags() != null && theBounds != null) {
            if (cachedSize.width > theBounds.getWidth()) {
                if (theBounds.getWidth() > 0) {
                    if (theBounds.getHeight() > 0) {
                        BufferedImage image = new BufferedImage(
                                (int) theBounds.getWidth(),
                                cachedImage.getHeight(), cachedImage.getType());
                        final Graphics2D g2 = image.createGraphics();
                        final int width = Math.max(0,
                                image.getWidth() - rightSize.width);
                        if (width > 0) {
                            g2.drawImage(cachedImage.getSubimage(0, 0, width,
                                    image.getHeight()), 0, 0, null);
                        }
                        g2.drawImage(rightImage, width, 0, null);
                        g2.dispose();
                        return image;
                    }
                }
            }
        }
        return cachedImage;
    }

    /**
     * Determine required image height based on display settings.
     */
    private int getImageHeight() {
        // A hidden plot gets one row (30 pixels), compact mode also gets 30 pixels, and the full
        // legend gets 800 pixels.
        if (getCacheFlags() == null) {
            return plot.isVisible() ? 1 : 0;
        }
        if (!plot.isVisible()) {
            return ROW_HEIGHT;
        }
        return compactMode ? ROW_HEIGHT : MAX_HEIGHT_LARGE;
    }

    /**
     * Determine required image width based on display settings.
     */
    private int getImageWidth() {
        // A hidden plot gets 3000 pixels for its single header row, compact mode gets 200, and the
        // full legend gets 500 pixels.
        if (getCacheFlags() == null) {
            return plot.isVisible() ? 1 : 0;
        }
        if (!plot.isVisible()) {
            return MAX_WIDTH_LARGE;
        }
        return compactMode ? MIN_WIDTH : MIN_HEIGHT_SMALL;
    }

    /**
     * Render the legend groups into the current renderer.
     */
    private void layoutItems() {
        final List<LegendGroup> groups = new ArrayList<>(entries.values());
        if (getCacheFlags() != null) {
            // a hidden plot with a single hidden group shows no entries
            if (plot.isHidden() && groups.size() <= 1 && groups.get(0).isHidden()) {
                return;
            }
            // Sorting fixes the drawing order of the groups independently of HashMap iteration
            // order.
            Collections.sort(groups);
        }
        for (final LegendGroup group : groups) {
            group.render(renderer);
            if (getCacheFlags() == null)
                break;
        }
    }

    /**
     * Measure total size of legend content.
     * Returns bounding dimensions of all entries.
     */
    public Dimension getSize() {
        // Returns a copy of the last rendered size. It is empty when there are no entries or the
        // legend has not been painted since the last change.
        final Dimension d = new Dimension();
        if (getCacheFlags() == null) {
            return cachedSize;
        }
        if (entries.isEmpty()) {
            return d;
        }
        if (cachedSize != null) {
            d.setSize(cachedSize);
        }
        return d;
    }

    /**
     * Retrieve or create group container for series.
     */
    private LegendGroup getOrCreateEntry(String key,
            String header) {
        // Lookup is by key only; the header is used only when a group is created, so a later entry
        // with a different header joins the existing group unchanged.
        LegendGroup item = entries.get(key);
        if (getCacheFlags() != null && item == null) {
            item = new LegendGroup(header, this);
            entries.put(key, item);
        }
        return item;
    }

    /**
     * Clear cached rendering data.
     */
    private void clearCache() {
        // The old image's resources are flushed before the renderer and image references are
        // dropped, so the next paint starts from scratch.
        if (getCacheFlags() != null) {
            if (cachedImage != null) {
                cachedImage.flush();
            }
            renderer = null;
            cachedImage = null;
        }
        cachedSize = null;
    }

    /**
     * Static entry point for other legend classes to force a re-render on the next paint.
     */
    static void invalidate(ChartLegend legend) {
        legend.clearCache();
    }
}
