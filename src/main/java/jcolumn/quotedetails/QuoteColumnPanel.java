/*
 * Fills a two-column panel with label and value components, added alternately so that
 * TwoColumnLayout reads each even child as a label and the next odd child as its value. The
 * list-based methods take pairs from consecutive list positions. The mapped variant builds each
 * pair from a key through two functions. Every fill starts with removeAll, so each call replaces
 * the previous content. Labels may be recoloured or given the value's font, and price renderers
 * may have their tick dots hidden.
 */
package jcolumn.quotedetails;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.Iterator;
import java.util.List;
import java.util.function.Function;

import javax.swing.JLabel;
import javax.swing.JPanel;

import jcolumn.PriceTextRenderer;

import jutils.ColorPalette;

import qmor.tickdot.TickDotLocation;

public class QuoteColumnPanel
extends JPanel {
    /**
     * Colour given to labels by the three-argument addComponentPairs, and by the mapped fill when
     * ownStyle is false.
     */
    public Color getDefaultColor() {
        return ColorPalette.LABEL_FOREGROUND;
    }

    public QuoteColumnPanel() {
        super(new TwoColumnLayout(null));
        this.setOpaque(false);
    }

    /** Replaces the children with the label/value pairs of the list; the same as addComponentPairs. */
    public void setComponents(List<Component> list, boolean hideTickDots, boolean useValueFont) {
        addComponentPairs(list, hideTickDots, useValueFont);
    }

    /** Lays out the label/value pairs of the list; the same as addComponentPairs. */
    public void arrange(List<Component> list, boolean hideTickDots, boolean useValueFont) {
        addComponentPairs(list, hideTickDots, useValueFont);
    }

    /** Lays out the label/value pairs of the list, labels in the colour; a null colour keeps their own. */
    public void arrangeStacked(List<Component> list, boolean hideTickDots, boolean useValueFont, Color color) {
        addComponentPairs(list, hideTickDots, useValueFont, color);
    }

    /** Lays out the label/value pairs of the list; the same as addComponentPairs. */
    public void layoutComponents(List<Component> list, boolean hideTickDots, boolean useValueFont) {
        addComponentPairs(list, hideTickDots, useValueFont);
    }

    /** Fills the panel with a label and a value per key; the same as addMappedComponentPairs. */
    public <TKey> void populate(Function<TKey, Component> labelFunction, Function<TKey, Component> valueFunction, Iterator<TKey> iterator, boolean ownStyle) {
        addMappedComponentPairs(labelFunction, valueFunction, iterator, ownStyle);
    }

    public void addComponentPairs(List<Component> list, boolean hideTickDots, boolean useValueFont) {
        this.addComponentPairs(list, hideTickDots, useValueFont, this.getDefaultColor());
    }

    /**
     * The number of rows is list.size() / 2, so a trailing odd element is ignored: a five-item
     * list gives two rows. With useValueFont each label takes its value's font; otherwise a null
     * font is passed and is not applied.
     */
    public void addComponentPairs(List<Component> list, boolean hideTickDots, boolean useValueFont, Color color) {
        String[] headers = AbstractQuoteDetailsColumn.getHeaders();
        this.removeAll();
        int row = 0;
        while (row < list.size() / 2) {
            Component label = list.get(2 * row);
            Component value = list.get(2 * row + 1);
            this.addStyledComponent(color, label, useValueFont, useValueFont ? value.getFont() : null);
            this.addComponent(hideTickDots, value);
            ++row;
            if (headers != null) {
                break;
            }
        }
    }

    /**
     * Hiding sets the tick-dot location of a price renderer to NONE before it is added. Other
     * components are added unchanged.
     */
    private void addComponent(boolean hideTickDots, Component component) {
        String[] headers = AbstractQuoteDetailsColumn.getHeaders();
        if (headers == null) {
            if (hideTickDots) {
                if (headers != null) {
                    return;
                }
                if (component instanceof PriceTextRenderer) {
                    ((PriceTextRenderer) component).tickDotLocation(TickDotLocation.NONE);
                }
            }
            this.add(component);
        }
    }

    /**
     * Only JLabel instances are recoloured, and a null colour skips recolouring. The font is set
     * only when applyFont is true. The component is added last, so its child position follows the
     * call order.
     */
    private void addStyledComponent(Color color, Component component, boolean applyFont, Font font) {
        String[] headers = AbstractQuoteDetailsColumn.getHeaders();
        boolean flag;
        if (color != null) {
            flag = component instanceof JLabel;
            if (headers == null) {
                if (flag) {
                    component.setForeground(color);
                }
                flag = applyFont;
            }
        } else {
            flag = applyFont;
        }
        if (flag) {
            component.setFont(font);
        }
        this.add(component);
    }

    /**
     * Runs until the iterator is exhausted, so an empty iterator leaves the panel empty. With
     * ownStyle, each label is given its own foreground back and keeps its colour; otherwise it
     * takes the default colour. Fonts are not changed here, because applyFont is passed as false.
     */
    public <TKey> void addMappedComponentPairs(Function<TKey, Component> labelFunction, Function<TKey, Component> valueFunction, Iterator<TKey> iterator, boolean ownStyle) {
        String[] headers = AbstractQuoteDetailsColumn.getHeaders();
        this.removeAll();
        while (iterator.hasNext()) {
            TKey key = iterator.next();
            Component label = labelFunction.apply(key);
            Component value = valueFunction.apply(key);
            this.addStyledComponent(ownStyle ? label.getForeground() : this.getDefaultColor(), label, false, ownStyle ? label.getFont() : value.getFont());
            this.addComponent(false, value);
            if (headers != null) {
                break;
            }
        }
    }
}
