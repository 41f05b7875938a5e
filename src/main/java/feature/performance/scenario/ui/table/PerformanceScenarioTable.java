/*
 * A table view over the scenario rows. It takes its column model from the table model, applies the
 * scenario theme colors, and installs the scenario-specific header and header renderer. It can
 * also be tinted pink and back, and it tracks the current tint so that repeated requests for the
 * same tint do nothing.
 */
package feature.performance.scenario.ui.table;

import jtable.basic.CustomTableHeader;
import jtable.basic.HeaderCellRenderer;
import jtable.basic.TableView;

import veldaren.plaf.ColorTransforms;
import veldaren.plaf.JtsLFTableHeaderUI;

import jutils.StringUtils;

/**
 * Performance scenario table
 */
public class PerformanceScenarioTable extends TableView<ScenarioDataCell> {

    /** The tint of the table while its data is delayed or frozen. */
    private static final java.awt.Color PINK = new java.awt.Color(255, 220, 220);
    private boolean pink;

    @Override
    public PerformanceScenarioTableModel getModel() {
        return (PerformanceScenarioTableModel) super.getModel();
    }

    /**
     * The column model comes from the table model, so the table and the model share one instance.
     */
    public PerformanceScenarioTable(PerformanceScenarioTableModel model) {
        super(model, model.getColumnModel());

        setThemeKey("Classic");
        setBackground(ColorTransforms.getColor("MosaicUIColors.background"));
        setGridColor(ColorTransforms.getColor("MosaicUIColors.gridColor"));
    }

    @Override
    protected CustomTableHeader createTableHeader() {
        HeaderCellRenderer hd = new PerformanceScenarioHeaderRenderer(this);
        // The header renderer and the header both hold this table. The same renderer is passed to
        // the header and also set as its default renderer.
        CustomTableHeader c = new PerformanceScenarioTableHeader(this, hd);
        hd.putClientProperty("noDistinctFg", Boolean.TRUE);

        boolean z = ScenarioDataCell.isNotReady();
        c.setDefaultRenderer(hd);
        boolean early = z;
        c.setBackground(ColorTransforms.getColor("MosaicUIColors.background"));

        c.putClientProperty(JtsLFTableHeaderUI.HEADER_FOREGROUND, ColorTransforms.getColor("MosaicUIColors.tableHeaderForeground"));
        c.putClientProperty(JtsLFTableHeaderUI.PLAIN_HEADER, Boolean.TRUE);

        if(StringUtils.getToggle()) {
            // early holds isNotReady(), so this writes back the flag's current value.
            ScenarioDataCell.setReady(!early);
        }

        return c;
    }

    /** Tints the table pink, e.g. while its data is delayed, or back to the scenario background. */
    public void goPink(boolean pink) {
        if (this.pink == pink) {
            return;
        }
        this.pink = pink;
        // Restores the same background key that the constructor applies.
        setBackground(pink ? PINK : ColorTransforms.getColor("MosaicUIColors.background"));
        repaint();
    }

    public boolean isPink() {
        return pink;
    }
}
