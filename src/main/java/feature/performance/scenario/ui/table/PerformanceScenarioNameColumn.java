/*
 * Describes the first table column, which shows each row's label and, in the portfolio view, the
 * underlying contract's symbol in its header. Cells are drawn by a single multi-text renderer
 * shared by every instance. Rows that have a tool tip get an info-mark icon next to their label.
 * The column width is kept between 40 and 100.
 */
package feature.performance.scenario.ui.table;

import feature.performance.PerformanceDetailsType;
import feature.performance.scenario.PerformanceScenarioType;
import feature.performance.scenario.model.PerformanceScenarioTab;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

import jclient.Contract2;

import jcolumn.MultiTextRenderer;

import trader.common.Icons;
import trader.common.tag.Tags;

/**
 * Performance scenario table name column
 */
public class PerformanceScenarioNameColumn extends AbstractPerformanceScenarioColumn {

    private static final int MIN_WIDTH = 40;
    private static final int MAX_WIDTH = 100;
    /**
     * Static, so all name columns share one renderer instance.
     */
    private static final MultiTextRenderer MULTI_TEXT_RENDERER = new MultiTextRenderer();

    /** Minimum column width */
    @Override
    public int getMinWidth() {
        return MIN_WIDTH;
    }

    @Override
    public int getMaxWidth() {
        return MAX_WIDTH;
    }

    /**
     * Update header text
     * Set the contract description for this model column
     * @param pe Performance scenario type
     */
    @Override
    public void updateHeaderText(PerformanceScenarioTab ui, PerformanceScenarioType pe) {
        boolean early = ScenarioDataCell.isReady();
        PerformanceScenarioTab _ui;

        _ui = ui;

        if(early) {
            // Only the portfolio view names the underlying; any other details type gets an empty
            // header.
            if (_ui.getScenarioModel().getDetailsType() != PerformanceDetailsType.PORTFOLIO) {
                setHeaderText("");
                return;
            }

            _ui = ui;
        }

        Contract2 c = _ui.getScenarioModel().getController().getContract();
        boolean plural = Contract2.isNull(c);

        checkContract: {
            if(early) {
                if (plural) {
                    // A null or empty contract leaves the header text as it was before this call.
                    break checkContract;
                }
                plural = c.isEmpty();
            }

            if (!plural) {
                // For example, a contract with symbol ABC gives ABC, a space, then the
                // underlying-suffix tag text.
                setHeaderText(c.getSymbolInfo().getSymbol() + " " + Tags.UNDERLYING_SUFFIX.getText());
            }
        }

        if(early) {
            return;
        }

        // Reached only when the ready flag is cleared.
        setHeaderText("");
    }

    @Override
    public TableCellRenderer getRenderer(PerformanceScenarioTableModel model) {
        return MULTI_TEXT_RENDERER;
    }

    @Override
    public void customizeRenderer(PerformanceScenarioTableModel model, ScenarioDataCell row, Component renderer, boolean selected, boolean focused) {
        JLabel label = (JLabel) renderer;
        boolean early = ScenarioDataCell.isReady();

        label.setHorizontalAlignment(SwingConstants.LEFT);

        // Set before the tip check, so every row shows its label with or without the icon.
        label.setText(row.getLabel());

        boolean b = label instanceof MultiTextRenderer;

        if(early){
            if(!b) {
                return;
            }

            // A renderer of another type gets no icon. With the ready flag cleared, the tip is not
            // checked and any multi-text renderer gets the icon.
            b = model.hasTip(row);
        }

        if (b) {
            ((MultiTextRenderer) renderer).addText(row.getLabel(), Icons.INFO_MARK.getIcon());
        }
    }
}
