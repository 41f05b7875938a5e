/*
 * Renders one scenario column of the performance table. The header shows that scenario's
 * percentage change. Each cell shows the string that the model's current scenario data holds for
 * the row's data type at this column's index. An unsupported-contract event, or a row type with no
 * values, shows a gray not-available placeholder instead. Tool tips come from a parallel array
 * indexed the same way.
 */
package feature.performance.scenario.ui.table;

import feature.performance.scenario.PerformanceScenarioType;
import feature.performance.scenario.model.PerformanceScenarioEvent;
import feature.performance.scenario.model.PerformanceScenarioTab;
import feature.performance.scenario.model.ScenarioData;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import trader.common.tag.Tags;

/**
 * Performance scenario table data column
 */
public class PerformanceScenarioDataColumn extends AbstractPerformanceScenarioColumn {

    /**
     * Position of this column's scenario. It picks the percentage from the scenario type and the
     * entry in every values and tool-tip array.
     */
    private final int index;
    private double range;

    @Override
    public int getMaxWidth() {
        return index;
    }

    public PerformanceScenarioDataColumn(int index) {
        this.index = index;
    }

    /**
     * Update header text
     * Set the data range for this model column
     * @param pe Performance scenario type
     */
    @Override
    public void updateHeaderText(PerformanceScenarioTab ui, PerformanceScenarioType pe) {
        boolean early = ScenarioDataCell.isReady();
        StringBuilder tip = new StringBuilder();

        boolean _early = early;
        range = pe.getPercentage(index);
        // Scaled to a whole percent and truncated toward zero: 0.155 gives 15, -0.004 gives 0, and
        // -0.1 gives -10.
        long p = (long)(range * 100);
        int _p = (p < 0 ? -1 : (p == 0 ? 0 : 1));

        // With the ready flag set, a change that truncates to zero shows the no-change tag instead
        // of 0%.
        if(_early) {
            if(_p == 0) {
                tip.append(Tags.NO_CHANGE.getText());

                if(_early) {
                    setHeaderText(tip.toString());
                    return;
                }
            }
            _p = (p < 0 ? -1 : (p == 0 ? 0 : 1));
        }


        // Only positive values get an explicit plus, since negatives already print their minus: 15
        // becomes +15% and -10 becomes -10%.
        if(_p > 0) {
            tip.append("+");
        }
        tip.append(p);
        tip.append("%");

        setHeaderText(tip.toString());
    }

    @Override
    public void customizeRenderer(PerformanceScenarioTableModel model, ScenarioDataCell row, Component renderer, boolean selected, boolean focused) {
        boolean _early = ScenarioDataCell.isNotReady();
        JLabel label = (JLabel)renderer;

        boolean early = _early;
        label.setHorizontalAlignment(SwingConstants.RIGHT);
        PerformanceScenarioTableModel _model = model;

        if(!early) {
            // An unsupported-contract event hides the value of every row in this column.
            if (_model.getEventType() == PerformanceScenarioEvent.Type.CONTRACT_SET__NOT_SUPPORTED) {
                showPlaceholder(label);

                if(!early) {
                    return;
                }
            }
            _model = model;
        }

        ScenarioData scenarioData = _model.getScenarioData();
        ScenarioData _scenarioData;
        _scenarioData = scenarioData;

        if(!early) {
            // With no scenario data yet, the label stays as the base renderer prepared it, apart
            // from the right alignment.
            if (_scenarioData == null) {
                return;
            }
            _scenarioData = scenarioData;
        }

        String[] data = _scenarioData.getValues(row.getDataType());

        if(!early) {
            if (data == null) {
                showPlaceholder(label);
                return;
            }

            // Precondition: the values array has an entry at this column's index.
            label.setText(data[index]);
        }

        if(!early) {
            return;
        }

        showPlaceholder(label);
    }

    @Override
    public String getToolTipText(PerformanceScenarioTableModel model, ScenarioDataCell row, MouseEvent e) {
        ScenarioData scenarioData = model.getScenarioData();

        String early = null;
        ScenarioData _scenarioData;
        _scenarioData = scenarioData;

        if(ScenarioDataCell.isReady()) {
            if (_scenarioData == null) {
                return early;
            }

            _scenarioData = scenarioData;
        }

        String[] data = _scenarioData.getToolTips(row.getDataType());

        // Null when the row type has no tool tips or the array has no entry at this column's
        // index.
        early = data != null && index < data.length ? data[index] : null;

        return early;
    }

    /**
     * Show placeholder and color it gray
     */
    private void showPlaceholder(JLabel label) {
        label.setText(Tags.NOT_AVAILABLE.getText());
        label.setForeground(Color.GRAY);
    }
}
