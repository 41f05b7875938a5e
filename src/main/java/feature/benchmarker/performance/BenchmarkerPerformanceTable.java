package feature.benchmarker.performance;

import java.awt.Color;

import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jtable.basic.PageColumnModel;

/**
 * The table showing a performance model. It follows the page's data model: a new calculation
 * refreshes the rows, a new partition reloads them.
 */
public class BenchmarkerPerformanceTable extends PageColumnModel {

    private static final long serialVersionUID = 1L;
    private static final Color PINK = new Color(255, 228, 225);

    private final transient PerformanceTableBase model;
    private final transient PerformanceDataModel dataModel;
    private final transient ChangeListener dataListener = new ChangeListener() {
        @Override
        public void stateChanged(ChangeEvent e) {
            onDataChanged();
        }
    };
    private boolean pink;

    public BenchmarkerPerformanceTable(PerformanceTableBase model, PerformanceDataModel dataModel) {
        super(model, null);
        this.model = model;
        this.dataModel = dataModel;
        model.setTableView(this);
        dataModel.addChangeListener(dataListener);
    }

    public PerformanceTableBase getPerformanceModel() {
        return model;
    }

    private void onDataChanged() {
        if (dataModel.isPartitionChanged()) {
            model.setSettings(dataModel.getTask());
            if (dataModel.isKeepSelection()) {
                model.setPartitionKeepingSelection(dataModel.getPartition(), dataModel.getIndexes());
            } else {
                model.setPartition(dataModel.getPartition(), dataModel.getIndexes());
            }
        } else {
            model.setSettings(dataModel.getTask());
        }
    }

    /** Tints the table while market data is delayed. */
    public void goPink(boolean pink) {
        if (this.pink == pink) {
            return;
        }
        this.pink = pink;
        setBackground(pink ? PINK : UIManager.getColor("Table.background"));
        repaint();
    }

    /** Stops following the data model; the table is not used afterwards. */
    public void destroy() {
        dataModel.removeChangeListener(dataListener);
        if (model.getTableView() == this) {
            model.setTableView(null);
        }
    }
}
