/*
 * Builds a single ESGDisplayConfig tooltip on first request and reuses it until it is disposed.
 * When the tooltip text contains "href=", the tooltip is placed at the label's horizontal center
 * and bottom edge. One ColumnCache is held statically and shared by all instances.
 */
package trader.permticket.embed;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JToolTip;

import feature.ui.ESGDisplayConfig;
import jcolumn.ColumnCache;

import jutils.StringUtils;

/**
 * A label supporting html content in its tooltip.
 */
final class HrefToolTipLabel extends JLabel {
    /**
     * Null until createToolTip first runs, and null again after disposeToolTip.
     */
    private ESGDisplayConfig toolTip;
    private static final ColumnCache cache = new ColumnCache();

    public HrefToolTipLabel(String text) {
        super(text);
    }

    private static ESGDisplayConfig createToolTipFor(JComponent comp) {
        return new ESGDisplayConfig(comp, ESGDisplayConfig.DEFAULT, comp);
    }

    @Override
    public JToolTip createToolTip() {
        String key = SeriesEntry.getKey();
        ESGDisplayConfig tip = toolTip;
        if (key != null) {
            // With a key, the tooltip is created only once, so later calls return the same
            // instance with any settings made on it.
            if (tip == null) {
                toolTip = createToolTipFor(this);
            }
            tip = toolTip;
        }
        return tip;
    }

    /**
     * {@inheritDoc}
     *
     * Overridden to place the tooltip on the horizontal center of this label.
     */
    @Override
    public Point getToolTipLocation(MouseEvent e) {
        String key = SeriesEntry.getKey();
        String tip = getToolTipText(e);
        // The value 1 only flags non-empty text. With a key it is replaced by the real position of
        // "href=", so text that starts with it (index 0) or lacks it (-1) keeps the default
        // location.
        int hrefIndex = StringUtils.isNotEmpty(tip) ? 1 : 0;
        if (key != null) {
            if (hrefIndex == 0) {
                return super.getToolTipLocation(e);
            }
            hrefIndex = tip.indexOf("href=");
        }
        if (hrefIndex > 0) {
            Rectangle bounds = new Rectangle(getSize());
            // Horizontal center and bottom edge of this label in its own coordinates: size (100, 20)
            // gives (50, 20).
            return bounds != null ? new Point((int) bounds.getCenterX(), (int) bounds.getMaxY()) : e.getPoint();
        } else {
            return super.getToolTipLocation(e);
        }
    }

    private void disposeToolTip() {
        String key = SeriesEntry.getKey();
        ESGDisplayConfig tip = toolTip;
        if (key != null) {
            // With a key, disposing when no tooltip exists returns at once, so repeated calls are
            // harmless.
            if (tip == null) {
                return;
            }
            tip = toolTip;
        }
        tip.dispose();
        // Clearing the field makes the next createToolTip build a fresh instance.
        toolTip = null;
    }

    static void disposeToolTipOf(HrefToolTipLabel label) {
        label.disposeToolTip();
    }

    static ColumnCache getCache() {
        return cache;
    }
}
