package com.ib.chart.charting.legend;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.block.AbstractBlock;
import org.jfree.chart.block.Block;

import jutils.pattern.functor.Transformer2;

/**
 * Builds the primary block of a legend item from an image: a block of the image's size that draws
 * the image centred in its area.
 */
class Converter implements Transformer2<ColumnSpec2, Block> {

    final Image image;

    Converter(Image image) {
        this.image = image;
    }

    @Override
    public Block apply(ColumnSpec2 item) {
        return new ImageBlock(image);
    }

    /** A block that draws one image. */
    private static final class ImageBlock extends AbstractBlock implements Block {

        private static final long serialVersionUID = 1L;

        private final transient Image image;

        ImageBlock(Image image) {
            this.image = image;
            // An image not loaded yet reports -1; the block then takes no room.
            setWidth(Math.max(0, image.getWidth(null)));
            setHeight(Math.max(0, image.getHeight(null)));
        }

        @Override
        public void draw(Graphics2D g2, Rectangle2D area) {
            Rectangle2D inner = trimPadding(trimBorder(trimMargin(area)));
            int w = Math.max(0, image.getWidth(null));
            int h = Math.max(0, image.getHeight(null));
            int x = (int) Math.round(inner.getCenterX() - w / 2.0);
            int y = (int) Math.round(inner.getCenterY() - h / 2.0);
            g2.drawImage(image, x, y, null);
        }

        @Override
        public Object draw(Graphics2D g2, Rectangle2D area, Object params) {
            draw(g2, area);
            return null;
        }
    }
}
