/*
 * Holds the rows of the scenario table and the latest scenario data that the columns read when
 * rendering. The constructor builds a fixed set of rows for the details type. updateFromEvent then
 * removes or restores the four greek rows and enables or disables the panel's primary and
 * secondary actions from the event's contract and date. updateEvent stores the event type and
 * scenario data. The model also supplies name-column tool tips, chosen by greeks type and data
 * source, and striped row backgrounds.
 */
package feature.performance.scenario.ui.table;

import feature.performance.AwayConnectionSource;
import feature.performance.GreeksType;
import feature.performance.PerformanceDetailsType;
import feature.performance.PerformanceWindowLauncher;
import feature.performance.portfolio.PerformancePortfolioModel;
import feature.performance.scenario.model.PerformanceDataType;
import feature.performance.scenario.model.PerformanceScenarioContent;
import feature.performance.scenario.model.PerformanceScenarioEvent;
import feature.performance.scenario.model.PerformanceScenarioTab;
import feature.performance.scenario.model.PositionScenario;
import feature.performance.scenario.model.ScenarioData;
import feature.performance.scenario.ui.PerformanceScenarioView;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

import jclient.Contract2;

import jtable.basic.ArIColumn;
import jtable.basic.CellContext;
import jtable.basic.ColumnLayout2;
import jtable.basic.IColumn;
import jtable.basic.RowSource;
import jtable.basic.ToolTipDecorator;

import jtable.layout.LayoutTableView;

import veldaren.plaf.PanelDecorator;

import jutils.StringUtils;

import trader.common.tag.Tag;
import trader.tab.ActivatableContainer;

/**
 * Performance scenario table's model
 */
public class PerformanceScenarioTableModel extends CellContext<ScenarioDataCell> implements RowSource {

    /**
     * Built once from the column layout and handed to the table view, so both use the same column
     * model.
     */
    private final TableColumnModel columnModel;
    private ScenarioData scenarioData;
    /**
     * Starts as CONTRACT. A CONTRACT_SET__NOT_SUPPORTED value makes the data columns show
     * placeholders.
     */
    private PerformanceScenarioEvent.Type eventType;
    private final PerformanceScenarioTab scenario;
    /**
     * The greek rows are kept as fields so they can be removed and added back as the same
     * instances.
     */
    private final ScenarioDataCell deltaCell;
    private final ScenarioDataCell gammaCell;
    private final ScenarioDataCell vegaCell;
    private final ScenarioDataCell thetaCell;
    /**
     * contract, includeFlag and levelIndex record the state last pushed to the view's text, and
     * updateFromEvent compares each event against them.
     */
    private Contract2 contract;
    private boolean includeFlag;
    private int levelIndex;


    /** The column layout of the table: the name column, then one data column per scenario. */
    public ColumnLayout2 getColumns() {
        return getColumnLayout();
    }

    TableColumnModel getColumnModel() {
        return columnModel;
    }
    ScenarioData getScenarioData() {
        return scenarioData;
    }
    PerformanceScenarioEvent.Type getEventType() {
        return eventType;
    }

    /**
     * Constructor
     */
    public PerformanceScenarioTableModel(PerformanceScenarioTab scenario, ColumnLayout2 cl) {
        super(cl);
        this.eventType = PerformanceScenarioEvent.Type.CONTRACT;
        this.scenario = scenario;

        PerformanceScenarioContent tabContent;
        PerformanceDetailsType perfType;

        this.contract = scenario.getScenarioModel().getContractSelection().getContract();
        boolean early = ScenarioDataCell.isNotReady();
        this.includeFlag = scenario.getContent().isIncludeFlag();
        this.levelIndex = scenario.getContent().getLevelIndex();
        boolean _early = early;
        columnModel = getColumnLayout().createColumnModel(ArIColumn.IdentifierMethod.COLUMN_ID);
        int columnIndex=0;

        /** Build rows */
        perfType = scenario.getScenarioModel().getDetailsType();
        tabContent = scenario.getContent();
        buildRows: {
            underlyingRow: {
                // With the ready flag set, the portfolio view starts with a contract-description
                // row and skips the underlying row. Any other details type breaks out here and
                // gets the underlying row instead. Either way, six rows are built with indices 0
                // to 5; for the portfolio view these are description 0, PnL 1, delta 2, gamma 3,
                // vega 4 and theta 5.
                if(!_early) {
                    if(perfType != PerformanceDetailsType.PORTFOLIO) {
                        break underlyingRow;
                    }
                    ContractDescCell contractDescCell = new ContractDescCell(this, columnIndex++, PerformanceDataType.Reference_Contract, perfType, scenario);
                    addRow(contractDescCell);
                }

                if(!_early) {
                    break buildRows;
                }
                // Reached only when the ready flag is cleared. The toggle is written back with its
                // own value, and the underlying row follows.
                StringUtils.setToggle(StringUtils.getToggle());
            }

            /** Contract underlying row */
            addRow(new ScenarioDataCell(columnIndex++, PerformanceDataType.Underlying, perfType));
        }
        /** PnL row */
        addRow(new ScenarioDataCell(columnIndex++, PerformanceDataType.PnL, perfType));
        // Only the greek rows receive the tab content, because their label choice depends on it.
        addRow(deltaCell = new ScenarioDataCell(columnIndex++, PerformanceDataType.Delta, perfType, tabContent));
        addRow(gammaCell = new ScenarioDataCell(columnIndex++, PerformanceDataType.Gamma, perfType, tabContent));
        addRow(vegaCell = new ScenarioDataCell(columnIndex++, PerformanceDataType.Vega, perfType, tabContent));
        addRow(thetaCell = new ScenarioDataCell(columnIndex++, PerformanceDataType.Theta, perfType, tabContent));
    }

    /**
     * Update the rows from the given entry
     * @return True if row has changed
     */
    public boolean updateFromEvent(PositionScenario e) {
        boolean early = ScenarioDataCell.isNotReady();
        Contract2 newContract = e.getContract();
        // True only on paths that remove rows; adding the greek rows back leaves it false.
        boolean rowChanged = false;
        boolean invalid = Contract2.isNotValid(newContract);

        // With the ready flag cleared, nothing changes and the result only reports whether the
        // contract is invalid.
        if(early) {
            rowChanged = invalid;
            return rowChanged;
        }

        if(invalid) {
            // An invalid contract hides the greeks and disables both actions.
            removeGreekColumns();
            setPrimaryEnabled(false);
            setSecondaryEnabled(false);
            rowChanged = true;
            return rowChanged;
        }

        // A composite contract takes its expiry from its details. Its greeks stay shown unless the
        // event date, formatted as YYYYMMDD, equals that expiry. A missing date or a missing
        // expiry keeps them shown.
        if(newContract.isComposite()) {
            String cmp1 = newContract.getDetails().getExpiryDate();

            if (e.getDate() == null || cmp1 == null) {
                addGreekColumns();
            } else if (StringUtils.areEqual(cmp1, e.getDate().toYYYYMMDD())) {
                removeGreekColumns();
                rowChanged = true;
            } else {
                addGreekColumns();
            }
            setPrimaryEnabled(true);
        } else if (e.getDate() != null && StringUtils.areEqual(newContract.getExpiry(), e.getDate().toYYYYMMDD())) {
            removeGreekColumns();
            rowChanged = true;
            setPrimaryEnabled(true);
        } else if (newContract.hasGreeks()) {
            addGreekColumns();
            setPrimaryEnabled(true);
        } else {
            removeGreekColumns();
            setPrimaryEnabled(false);
            rowChanged = true;
        }

        boolean sameState = Contract2.isSame(newContract, contract)
                && e.isIncludeFlag() == includeFlag
                && e.getLevelIndex() == levelIndex;

        // The stored state and the view text are updated together, and only for a
        // PerformanceScenarioView. For any other view the stored values stay, so later events keep
        // comparing against the old state.
        if(!sameState && scenario.getView() instanceof PerformanceScenarioView) {
            contract = newContract;
            includeFlag = e.isIncludeFlag();
            levelIndex = e.getLevelIndex();
            PerformanceWindowLauncher.updateComponentTextWithCount((PerformanceScenarioView) scenario.getView(), newContract, e.isIncludeFlag(), e.getLevelIndex());
        }

        // Every valid contract enables the secondary action, whichever branch ran above.
        setSecondaryEnabled(true);

        return rowChanged;
    }

    /**
     * Set the enabled state of the primary action
     */
    private void setPrimaryEnabled(boolean enabled) {
        boolean _early = ScenarioDataCell.isReady();
        PerformanceScenarioTab tab = scenario;

        // Walks tab, container and decorator, and stops silently at the first null, so a tab
        // without a decorator is left unchanged.
        if(_early) {
            if (tab == null) {
                return;
            }

            tab = scenario;
        }

        ActivatableContainer container = tab.getContainer();

        if(_early) {
            if (container == null) {
                return;
            }

            container = scenario.getContainer();
        }

        PanelDecorator decorator = container.getDecorator();

        if(_early) {
            if (decorator == null) {
                return;
            }

            decorator = scenario.getContainer().getDecorator();
        }

        decorator.setPrimaryActionEnabled(enabled);
    }

    /**
     * Set the enabled state of the secondary action
     */
    private void setSecondaryEnabled(boolean enabled) {
        boolean early = ScenarioDataCell.isNotReady();
        PerformanceScenarioTab _ui = scenario;

        // Same null-guarded walk as setPrimaryEnabled, ending at the secondary action.
        if(!early) {
            if (_ui == null) {
                return;
            }

            _ui = scenario;
        }

        ActivatableContainer ui = _ui.getContainer();

        if(!early) {
            if (ui == null) {
                return;
            }

            ui = scenario.getContainer();
        }

        PanelDecorator d = ui.getDecorator();

        if(!early) {
            if (d == null) {
                return;
            }

            d = scenario.getContainer().getDecorator();
        }

        d.setSecondaryActionEnabled(enabled);
    }

    /**
     * Remove the greek rows
     */
    private void removeGreekColumns() {
        removeRow(deltaCell);
        removeRow(gammaCell);
        removeRow(vegaCell);
        removeRow(thetaCell);
    }

    private void addGreekColumns() {
        // Added in the same order the constructor builds them: delta, gamma, vega, then theta.
        addColumnIfAbsent(deltaCell);
        addColumnIfAbsent(gammaCell);
        addColumnIfAbsent(vegaCell);
        addColumnIfAbsent(thetaCell);
    }

    /**
     * Add row if absent
     */
    private void addColumnIfAbsent(ScenarioDataCell cell) {
        boolean early=ScenarioDataCell.isNotReady();

        boolean _early = early;
        int _columnIndex;
        _columnIndex = indexOfRow(cell);

        // Adds a row only when indexOfRow reports -1, so repeated calls never duplicate it. With
        // the ready flag cleared, nothing is added.
        if(!_early) {
            if (_columnIndex == -1) {
                addRow(cell);
            }
        }
    }

    public void updateEvent(PerformanceScenarioEvent.Type eventType, PositionScenario entry) {
        scenario.getScenarioModel().getDetailsType();

        // Only stores both values; the data columns read them each time a cell is rendered.
        this.eventType = eventType;
        scenarioData = entry.getScenarioData();
    }

    public boolean hasTip(ScenarioDataCell cell) {
        // True when getTipText yields non-empty text. The name column uses this to decide whether
        // to add its info-mark icon.
        return StringUtils.isNotEmpty(getTipText(cell));
    }

    /**
     * Returns tip as needed for specific cell, or null
     */
    private String getTipText(ScenarioDataCell cell) {
        boolean early = ScenarioDataCell.isNotReady();
        Tag tag = null;

        boolean _early = early;
        ScenarioDataCell _cell = cell;

        findTag: {
            if(!_early) {
                // A null cell yields no tip.
                if (_cell == null) {
                    break findTag;
                }

                _cell = cell;
            }

            PerformanceDataType dataType = _cell.getDataType();

            PerformanceScenarioContent content = scenario.getContent();

            boolean awaySource;

            // Portfolio greeks from a portfolio-model source use the row type's performance tip.
            if(!_early && content.getGreeksType() == GreeksType.Portfolio) {
                if (content.getSource() instanceof PerformancePortfolioModel) {
                    tag = dataType.getPerformanceTip();
                    break findTag;
                }
            }

            awaySource = content.getSource() instanceof AwayConnectionSource;

            // Otherwise, only an away-connection source in the REGULAR view gets a tip: the greek
            // tip for Contract greeks, and the position greek tip for any other greeks type. Every
            // remaining case returns null.
            if (awaySource && scenario.getScenarioModel().getDetailsType() == PerformanceDetailsType.REGULAR) {
                tag = content.getGreeksType() == GreeksType.Contract ? dataType.getGreekTip() : dataType.getPositionGreekTip();
            }
        }

        Tag tag1 = tag;

        if(!_early) {
            if (tag1 == null) {
                return null;
            }

            tag1 = tag;
        }

        return tag1.getText();
    }

    @Override
    public String getToolTipText(int rowIndex, int columnIndex, MouseEvent event) {
        String early;
        early = null;
        boolean _early = ScenarioDataCell.isReady();
        IColumn column = getColumnAt(columnIndex, rowIndex);
        ScenarioDataCell cell = getRowAt(rowIndex, columnIndex);

        // Only the name column gets a tip from getTipText; every other column starts from null.
        if (column instanceof PerformanceScenarioNameColumn) {
            early = getTipText(cell);
        }

        IColumn _column = column;

        if(_early) {
            // A ToolTipDecorator column may rework or supply the text, even when it is null. Any
            // other column returns the text as is.
            if (!(_column instanceof ToolTipDecorator)) {
                return early;
            }

            _column = column;
        }

        early = ((ToolTipDecorator) _column).decorateToolTip(early, column, cell);

        return early;
    }

    @Override
    public Color getAlternateBackground(Color color) {
        return LayoutTableView.alternateBackground(color);
    }

    @Override
    public void customizeRenderer(JTable table, Component renderer, int rowIndex, int columnIndex, boolean selected, boolean focused) {
        boolean _early;

        _early = ScenarioDataCell.isNotReady();
        super.customizeRenderer(table, renderer, rowIndex, columnIndex, selected, focused);

        boolean early = _early;

        boolean _test_row;

        if (!early) {
            // Even unselected rows get the alternate background
            _test_row = rowIndex % 2 == 0 && !selected;
        } else {
            _test_row = rowIndex % 2 != 0;
        }

        // For example, unselected row 2 gets the alternate shade of the background set by super.
        // Selected row 2 gets the selection colors. Unselected row 3 falls through to the table's
        // own colors.
        if(!early) {
            if (_test_row) {
                renderer.setBackground(getAlternateBackground(renderer.getBackground()));
                return;
            }

            _test_row = selected;
        }

        if (_test_row) {
            renderer.setForeground(table.getSelectionForeground());
            renderer.setBackground(table.getSelectionBackground());

            if(!early) {
                return;
            }
        }

        // Resets both colors so that a reused renderer keeps no selection or alternate color from
        // an earlier cell.
        renderer.setForeground(table.getForeground());
        renderer.setBackground(table.getBackground());
    }
}
