package veldaren.plaf;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

/** Rows and columns of an order panel built cell by cell, with the spare room going to a trailing filler. */
class GridBuilderTest {

    private static GridBagConstraints at(JPanel panel, Component c) {
        return ((GridBagLayout) panel.getLayout()).getConstraints(c);
    }

    @Test
    void rowBuilderPutsEachCellInTheNextColumnAndFinishAddsAFiller() {
        GridBuilder row = GridBuilder.create();
        Component a = row.add(new JLabel("a"));
        Component b = row.addLabel("b");
        row.finish();

        JPanel panel = row.panel();
        assertEquals(3, panel.getComponentCount());
        assertEquals(0, at(panel, a).gridx);
        assertEquals(1, at(panel, b).gridx);
        GridBagConstraints filler = at(panel, panel.getComponent(2));
        assertEquals(2, filler.gridx);
        assertEquals(1.0, filler.weightx);
    }

    @Test
    void weightedCellTakesTheSpareRoomSoFinishAddsNoFiller() {
        GridBuilder row = GridBuilder.create();
        row.add(new JLabel("a"));
        row.addWeighted(new JLabel("status"), 1f, 0f);
        row.finish();
        assertEquals(2, row.panel().getComponentCount());
    }

    @Test
    void columnBuilderStacksRowsAndSplitsARowByItsConstraints() {
        GridBagConstraints narrow = new GridBagConstraints(0, 0, 1, 1, 1d, 0d, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0);
        GridBagConstraints wide = new GridBagConstraints(0, 0, 1, 1, 2d, 0d, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0);
        GridBuilder column = new GridBuilder(narrow, wide);
        JLabel left = new JLabel("left");
        JLabel right = new JLabel("right");
        column.addRow(new Component[] { left, right });
        Component below = column.add(new JLabel("below"));

        JPanel panel = column.panel();
        assertEquals(0, at(panel, left).gridy);
        assertEquals(1, at(panel, right).gridx);
        assertEquals(2.0, at(panel, right).weightx);
        assertEquals(1, at(panel, below).gridy);
        assertEquals(0, at(panel, below).gridx);
    }
}
