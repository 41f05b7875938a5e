package ia.altatec.view;

import java.util.List;
import java.util.stream.Collectors;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import altatec.chart.ChartSeries;

import ia.altatec.model.AltaTecPanel;

/**
 * Turns a changed selection of the series selector into the panel's chart selection: the
 * selected series become the shown ones, the panel is told, and the "nothing selected" warning
 * follows.
 */
class SeriesSelectionListener implements ChangeListener {

    private final OptionViewFormatter formatter;

    SeriesSelectionListener(OptionViewFormatter formatter) {
        this.formatter = formatter;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        AltaTecPanel panel = OptionViewFormatter.getPanel(formatter);
        List<ChartSeries> selected = formatter.getSelectedItems().stream().map(EdtTask::getSeries).collect(Collectors.toList());
        panel.getChainKeysSettings().setSelected(selected);
        formatter.updateWarning(selected.isEmpty());
        panel.fireEvent(AltaTecPanel.EVENT_SELECTION_CHANGED);
    }
}
