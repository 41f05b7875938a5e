package veldaren.table.sparse;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

import jtable.basic.TickDot;

/** What a sparse table cell paints under its content. */
class SparseCellRendererTest {

    @Test
    void theTickDotIsPaintedOverTheLedFill() {
        SparseCellRenderer cell = new SparseCellRenderer(false);
        cell.setSize(40, 20);
        cell.setForeground(Color.BLACK);
        cell.setLedColor(Color.GREEN);
        cell.setCellStyle(TickDot.DEFAULT);
        TickDot.DEFAULT.paintCell(null, null, cell, null, false);
        BufferedImage image = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        cell.paint(g);
        g.dispose();
        assertEquals(Color.BLACK.getRGB(), image.getRGB(36, 3)); // centre of the dot in the top right corner
    }
}
