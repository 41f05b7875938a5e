/*
 * Table header that keeps a fixed default renderer and installs a header UI that accepts any
 * renderer component. While the ready flag is set, the UI takes its font from the header it is
 * installed on, when that header is set, and falls back to the UI's own header font otherwise.
 */
package feature.performance.scenario.ui.table;

import java.awt.Component;
import java.awt.Font;

import javax.swing.table.TableCellRenderer;

import jtable.basic.CustomTableHeader;
import jtable.basic.HeaderCellRenderer;

import veldaren.plaf.JtsTableHeaderUI;

/**
 * Performance scenario table header
 */
class PerformanceScenarioTableHeader extends CustomTableHeader {

    final PerformanceScenarioTable table;
    final HeaderCellRenderer defaultRenderer;

    /** Constructor */
    PerformanceScenarioTableHeader(PerformanceScenarioTable table, HeaderCellRenderer renderer) {
        this.table = table;
        defaultRenderer = renderer;
    }

    @Override
    public void updateUI() {
        setUI(new JtsTableHeaderUI() {
            @Override
            protected Font getHeaderFont() {
                boolean _early;
                _early = ScenarioDataCell.isReady();

                if(_early) {
                    if (header != null) {
                        return header.getFont();
                    }
                }

                return super.getHeaderFont();
            }

            @Override
            protected boolean acceptsRenderer(Component renderer) {
                return true;
            }
        });
    }

    @Override
    public TableCellRenderer getDefaultRenderer() {
        // Always the renderer given to the constructor. The table also sets it as the default, so
        // both paths yield the same instance.
        return defaultRenderer;
    }
}
