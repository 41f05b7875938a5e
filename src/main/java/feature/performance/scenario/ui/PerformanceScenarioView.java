/*
 * Shows scenario results in a PerformanceScenarioTable inside a scroll pane for the tab that owns
 * it. handleScenarioEvent queues a ScenarioUpdateTask on the event dispatch thread, and
 * updateTable is reached through the static forwardScenarioEvent. updateTable refreshes the column
 * headers, feeds the event to the table model, and shows or removes a watermark over the root
 * pane. The static ScenarioSelectorPanel check args decide whether data columns are built, headers
 * are updated and watermarks are managed.
 */
package feature.performance.scenario.ui;

import feature.performance.scenario.PerformanceScenarioType;
import feature.performance.scenario.model.PerformanceScenarioEvent;
import feature.performance.scenario.model.PerformanceScenarioTab;
import feature.performance.scenario.model.PositionScenario;
import feature.performance.scenario.ui.table.AbstractPerformanceScenarioColumn;
import feature.performance.scenario.ui.table.PerformanceScenarioDataColumn;
import feature.performance.scenario.ui.table.PerformanceScenarioNameColumn;
import feature.performance.scenario.ui.table.PerformanceScenarioTable;
import feature.performance.scenario.ui.table.PerformanceScenarioTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import jclient.JWatermark;

import jtable.basic.ColumnLayout2;

import veldaren.plaf.ColorTransforms;
import veldaren.wintab.WintabColorSchemaStyle;
import veldaren.wintab.WintabContentPanel;

import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.tag.Tags;

public class PerformanceScenarioView
extends WintabContentPanel implements trader.tab.TabContent {
    private final PerformanceScenarioTable table;
    private final PerformanceScenarioTab tab;
    /**
     * At most one watermark is kept: the old one is destroyed before a new one is made, and again
     * when the view is destroyed.
     */
    private JWatermark watermark;

    public PerformanceScenarioView(PerformanceScenarioTab tab) {
        super(tab, WintabColorSchemaStyle.IBIS_BLACK);
        // The columns come from the static createColumns, so they do not depend on the tab field
        // being assigned yet.
        this.table = new PerformanceScenarioTable(new PerformanceScenarioTableModel(tab, PerformanceScenarioView.createColumns()));
        this.tab = tab;
        this.setLayout(new BorderLayout());
        JScrollPane scroller = new JScrollPane();
        scroller.getViewport().setBackground(ColorTransforms.getColor("MosaicUIColors.background"));
        scroller.getViewport().add(this.table);
        scroller.setBorder(new EmptyBorder(0, ComponentUtils.GAP.width, 0, ComponentUtils.GAP.width));
        this.add(scroller, "Center");
        this.setBackground(ColorTransforms.getColor("MosaicUIColors.background"));
        // Replaces the shared check args for every panel and view that reads them later, not only
        // for this instance.
        if (StringUtils.isFlagSet()) {
            ScenarioSelectorPanel.setCheckArgs(new String[3]);
        }
    }

    /**
     * Builds one name column, then one data column per scenario type, with data indexes counting
     * from 0. With three scenario types the layout is the name column followed by data columns 0,
     * 1 and 2; with null check args it is the name column alone.
     */
    static ColumnLayout2 createColumns() {
        int dataIndex = 0;
        ColumnLayout2 layout = new ColumnLayout2();
        layout.add(new PerformanceScenarioNameColumn());
        String[] args = ScenarioSelectorPanel.getCheckArgs();
        int scenario = 0;
        while (scenario < PerformanceScenarioType.getScenarioCount()) {
            if (args == null) {
                return layout;
            }
            layout.add(new PerformanceScenarioDataColumn(dataIndex++));
            ++scenario;
        }
        return layout;
    }

    public void setPinkEnabled(boolean selected) {
        this.table.goPink(selected);
    }

    public void handleScenarioEvent(final PerformanceScenarioEvent.Type type, final PositionScenario position) {
        // Table and watermark changes are Swing work, so the event is passed to the event dispatch
        // thread instead of being applied on the caller's thread.
        StringUtils.invokeOnEdt(new ScenarioUpdateTask(this, type, position));
    }

    private void updateTable(PerformanceScenarioEvent.Type type, PositionScenario position) {
        PerformanceScenarioTableModel tableModel = this.table.getModel();
        String[] args = ScenarioSelectorPanel.getCheckArgs();
        TableColumnModel tableColumns = this.table.getColumnModel();
        // Headers are refreshed for the event's scenario type before the model takes the event, so
        // the labels match the new data.
        this.updateHeaders(position.getScenarioType(), tableModel, tableColumns);
        tableModel.updateEvent(type, position);
        JRootPane rootPane = (JRootPane)SwingUtilities.getAncestorOfClass(JRootPane.class, this);
        // With no root pane, as when the view is not in a window yet, the watermark step is
        // skipped and only the repaint below runs.
        if (rootPane != null) {
            boolean showWatermark = tableModel.updateFromEvent(position);
            if (args != null && showWatermark) {
                // With check args set, the model's answer is kept only when the position is frozen
                // or delayed.
                showWatermark = position.getStatus().isFrozen() || position.getStatus().isDelayed();
            }
            if (showWatermark) {
                if (this.watermark != null) {
                    this.watermark.destroy();
                }
                // The watermark text is built from the position's date and drawn over the root
                // pane inside its parent.
                this.watermark = new JWatermark(Tags.SCENARIO_WATERMARK.format(new String[]{position.getDate().print(0, " ")}), rootPane.getParent(), rootPane, true);
                this.watermark.setForeground(Color.BLACK);
                // With check args set, this path returns early, so the destroy step below does not
                // remove the watermark that was just made.
                if (args != null) {
                    this.table.revalidate();
                    this.table.repaint();
                    return;
                }
            }
        }
        // Reached when no watermark is shown; with check args set, any existing watermark is
        // destroyed before the table is revalidated.
        if (args != null) {
            if (this.watermark != null) {
                this.watermark.destroy();
            }
            this.table.revalidate();
        }
        this.table.repaint();
    }

    private void updateHeaders(PerformanceScenarioType profitScenario, PerformanceScenarioTableModel model, TableColumnModel columnModel) {
        ColumnLayout2 columns = model.getColumns();
        String[] args = ScenarioSelectorPanel.getCheckArgs();
        int index = 0;
        // Only columns whose identifier is a Number are matched by id in the layout and
        // relabelled; other identifiers, and ids the layout does not hold, are left alone. Null
        // check args end the loop before any change.
        while (index < columnModel.getColumnCount()) {
            TableColumn column = columnModel.getColumn(index);
            Object identifier = column.getIdentifier();
            if (args == null) {
                break;
            }
            if (identifier instanceof Number) {
                int columnPosition = columns.indexOfId(((Number)identifier).intValue());
                if (columnPosition != -1) {
                    AbstractPerformanceScenarioColumn scenarioColumn = (AbstractPerformanceScenarioColumn)columns.get(columnPosition);
                    scenarioColumn.updateHeaderText(this.tab, profitScenario);
                    column.setHeaderValue(scenarioColumn.getHeaderText());
                }
            }
            ++index;
        }
    }

    public void setTableFont(Font font) {
        this.table.setFont(font);
        Dimension headerSize = this.table.getTableHeader().getPreferredSize();
        // The header height is set to the table's row height, so the header and the rows stay the
        // same height after a font change.
        headerSize.height = this.table.getRowHeight();
        this.table.getTableHeader().setPreferredSize(headerSize);
        this.table.getTableHeader().setFont(font);
        this.table.getTableHeader().revalidate();
        this.table.getTableHeader().repaint();
    }

    @Override
    public void destroy() {
        super.destroy();
        if (this.watermark != null) {
            this.watermark.destroy();
        }
    }

    /**
     * Lets other classes in this package run the private updateTable.
     */
    static void forwardScenarioEvent(PerformanceScenarioView view, PerformanceScenarioEvent.Type type, PositionScenario position) {
        view.updateTable(type, position);
    }
}
