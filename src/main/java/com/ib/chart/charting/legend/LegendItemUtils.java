/*
 * Builds JFreeChart LegendItem copies with one group of properties replaced, and column specs
 * whose blocks are created on demand. withLabel, withShape and copyWith rebuild the item through
 * the full LegendItem constructor, carrying over every property they do not replace. withImage
 * wraps an item in a ColumnSpec2 whose primary block comes from a Converter over an image.
 * getPrimaryBlock and getSecondaryBlock later apply those factories.
 */
package com.ib.chart.charting.legend;

import java.awt.Image;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;

import jutils.pattern.functor.Transformer2;

import org.jfree.chart.LegendItem;
import org.jfree.chart.block.Block;

/**
 * LegendItemUtils
 *
 * Helpers that copy a LegendItem with some of its properties replaced.
 */
public class LegendItemUtils {
    /**
     * The new text becomes the label and representation the description; tooltip, URL, shape,
     * paints, strokes and line come from the source.
     */
    public static LegendItem withLabel(LegendItem legendItem, String text, String representation) {
        return new LegendItem(text, representation, legendItem.getToolTipText(), legendItem.getURLText(),
                legendItem.isShapeVisible(), legendItem.getShape(), legendItem.isShapeFilled(),
                legendItem.getFillPaint(), legendItem.isShapeOutlineVisible(), legendItem.getOutlinePaint(),
                legendItem.getOutlineStroke(), legendItem.isLineVisible(), legendItem.getLine(),
                legendItem.getLineStroke(), legendItem.getLinePaint());
    }

    /**
     * Only the shape changes; label, description and all paints and strokes are carried over.
     */
    public static LegendItem withShape(LegendItem legendItem, Shape shape) {
        return new LegendItem(legendItem.getLabel(), legendItem.getDescription(), legendItem.getToolTipText(),
                legendItem.getURLText(), legendItem.isShapeVisible(), shape, legendItem.isShapeFilled(),
                legendItem.getFillPaint(), legendItem.isShapeOutlineVisible(), legendItem.getOutlinePaint(),
                legendItem.getOutlineStroke(), legendItem.isLineVisible(), legendItem.getLine(),
                legendItem.getLineStroke(), legendItem.getLinePaint());
    }

    /**
     * Replaces the whole shape group (visibility, shape, fill, outline paint and stroke) while
     * keeping the text and line properties.
     */
    public static LegendItem copyWith(LegendItem source, boolean shapeVisible, Shape shape, boolean shapeFilled,
            Paint fillPaint, boolean shapeOutlineVisible, Paint outlinePaint, Stroke outlineStroke) {
        return new LegendItem(source.getLabel(), source.getDescription(), source.getToolTipText(), source.getURLText(),
                shapeVisible, shape, shapeFilled, fillPaint, shapeOutlineVisible, outlinePaint, outlineStroke,
                source.isLineVisible(), source.getLine(), source.getLineStroke(), source.getLinePaint());
    }

    /**
     * The returned spec carries the item's data and builds its primary block from the image each
     * time getPrimaryBlock is called.
     */
    public static ColumnSpec2 withImage(LegendItem legendItem,
            Image image) {
        final ColumnSpec2 r = new ColumnSpec2(legendItem);
        r.setPrimaryBlockFactory(imageBlockFunction(image));
        return r;
    }

    public static Transformer2<ColumnSpec2, Block> imageBlockFunction(Image image) {
        return new Converter(image);
    }

    /**
     * Only ColumnSpec2 items have blocks; other items, and specs without a primary factory, yield
     * null while the flags array is set. Otherwise the factory is applied to the spec itself to
     * produce the block.
     */
    public static Block getPrimaryBlock(LegendItem legendItem) {
        if (LegendItemBase.getCacheFlags() != null && !(legendItem instanceof ColumnSpec2))
            return null;
        return (Block) (LegendItemBase.getCacheFlags() == null
                ? ((ColumnSpec2) legendItem).getPrimaryBlockFactory()
                : ((ColumnSpec2) legendItem).getPrimaryBlockFactory() == null
                        ? null
                        : ((ColumnSpec2) legendItem).getPrimaryBlockFactory().apply((ColumnSpec2) legendItem));
    }

    /**
     * Same rules as getPrimaryBlock, using the secondary factory.
     */
    public static Block getSecondaryBlock(LegendItem legendItem) {
        if (LegendItemBase.getCacheFlags() != null && !(legendItem instanceof ColumnSpec2))
            return null;
        return (Block) (LegendItemBase.getCacheFlags() == null
                ? ((ColumnSpec2) legendItem).getSecondaryBlockFactory()
                : ((ColumnSpec2) legendItem).getSecondaryBlockFactory() == null
                        ? null
                        : ((ColumnSpec2) legendItem).getSecondaryBlockFactory().apply((ColumnSpec2) legendItem));
    }
}
