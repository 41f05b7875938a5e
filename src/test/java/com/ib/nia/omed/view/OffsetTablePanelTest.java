package com.ib.nia.omed.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ib.nia.omed.model.CurveDataset;
import com.ib.nia.omed.model.VolCurvePoint;
import com.ib.nia.omed.model.control.ChangeTypeComboBox;

import java.awt.Component;
import java.awt.Container;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The offset table's manual IV editor: the entered offset, by the chosen change type, shifts every point's volatility. */
class OffsetTablePanelTest {

    private static void collect(Container c, List<Component> out) {
        for (Component child : c.getComponents()) {
            out.add(child);
            if (child instanceof Container) {
                collect((Container) child, out);
            }
        }
    }

    private static double[] applyWith(int typeIndex, double entered) throws Exception {
        CurveDataset dataset = new CurveDataset(null);
        dataset.getPoints().add(new VolCurvePoint(dataset, new BigDecimal("100"), 0.20));
        dataset.getPoints().add(new VolCurvePoint(dataset, new BigDecimal("110"), Double.NaN));
        double[] vols = new double[2];
        SwingUtilities.invokeAndWait(() -> {
            OffsetTablePanel panel = new OffsetTablePanel(dataset);
            List<Component> all = new ArrayList<>();
            collect(OffsetTablePanel.editPanelOf(panel), all);
            all.stream().filter(ChangeTypeComboBox.class::isInstance).map(ChangeTypeComboBox.class::cast)
                    .findFirst().get().setSelectedIndex(typeIndex);
            OffsetTablePanel.ivFieldOf(panel).setValue(entered);
            all.stream().filter(JButton.class::isInstance).map(JButton.class::cast)
                    .filter(b -> com.ib.nia.omed.Messages.getString("Set").equals(b.getText())).findFirst().get().doClick();
            vols[0] = dataset.getPoint(0).getVol();
            vols[1] = dataset.getPoint(1).getVol();
        });
        return vols;
    }

    @Test
    void setShiftsEveryPointByPercentAbsoluteOrConstant() throws Exception {
        assertEquals(0.22, applyWith(0, 10.0)[0], 1e-9, "10 percent more");
        assertEquals(0.30, applyWith(1, 10.0)[0], 1e-9, "10 vol points more");
        double[] constant = applyWith(2, 35.0);
        assertEquals(0.35, constant[0], 1e-9);
        assertTrue(Double.isNaN(constant[1]), "a point without volatility is left alone");
    }

    @Test
    void editorShowsOnlyForHandEditedCurves() throws Exception {
        CurveDataset dataset = new CurveDataset(null);
        SwingUtilities.invokeAndWait(() -> assertEquals(dataset.isEditable(),
                OffsetTablePanel.editPanelOf(new OffsetTablePanel(dataset)).isVisible()));
    }
}
