package com.ib.nia.omed.view;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.junit.jupiter.api.Test;

/** The editor's fonts pushed onto panels, menus and charts. */
class ViewFontsTest {

    @Test
    void aFontReachesNestedChildrenAndMenuItems() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            Font font = new Font(Font.SERIF, Font.ITALIC, 17);
            JPanel outer = new JPanel();
            JPanel inner = new JPanel();
            JLabel label = new JLabel("x");
            inner.add(label);
            outer.add(inner);
            JMenu menu = new JMenu("m");
            JMenuItem item = menu.add(new JMenuItem("i"));
            menu.addSeparator();
            outer.add(new JButton("b"));

            ViewFonts.applyFont(outer, font);
            ViewFonts.applyFont(menu, font);
            assertEquals(font, label.getFont());
            assertEquals(font, inner.getFont());
            assertEquals(font, item.getFont());
            assertEquals(font, menu.getFont());

            ViewFonts.applyDefaultFont(outer);
            assertEquals(ViewFonts.getDefaultFont(), label.getFont());
        });
    }

    @Test
    void chartAxesTakeThePlainTitleAndSmallTickFontsAndEverySeriesTheLabelFont() {
        XYSeriesCollection data = new XYSeriesCollection();
        data.addSeries(new XYSeries("a"));
        data.addSeries(new XYSeries("b"));
        XYPlot plot = new XYPlot(data, new NumberAxis("k"), new NumberAxis("v"), new XYLineAndShapeRenderer());
        ViewFonts.applyChartFont(plot);
        assertEquals(ViewFonts.plainFont.getFont(), plot.getRangeAxis().getLabelFont());
        assertEquals(ViewFonts.labelFont.getFont(), plot.getDomainAxis().getTickLabelFont());
        assertEquals(ViewFonts.labelFont.getFont(), plot.getRenderer().getSeriesItemLabelFont(1));
    }
}
