package ia.altatec.view;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListSelectionModel;

import altatec.chart.ChartSeries;

/**
 * The list of the option series of an option model view's underlying. Series the session may not
 * trade are drawn greyed.
 */
public class SeriesList extends JList<ChartSeries> {
    private static final long serialVersionUID = 1L;

    private final DefaultListModel<ChartSeries> model = new DefaultListModel<>();
    private final Set<ChartSeries> untradable = new HashSet<>();

    public SeriesList() {
        setModel(model);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setCellRenderer(new DefaultListCellRenderer() {
            private static final long serialVersionUID = 1L;

            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected, boolean focus) {
                Component c = super.getListCellRendererComponent(list, value instanceof ChartSeries ? ((ChartSeries) value).getLabel() : value, index, selected, focus);
                if (untradable.contains(value) && !selected) {
                    c.setForeground(Color.GRAY);
                }
                return c;
            }
        });
    }

    /** All series of the list, in order. */
    public List<ChartSeries> getSeries() {
        List<ChartSeries> list = new ArrayList<>(model.size());
        for (int i = 0; i < model.size(); i++) {
            list.add(model.get(i));
        }
        return list;
    }

    /** Shows the series, in place of those shown before; the selection is cleared. */
    public void setSeries(Collection<ChartSeries> series) {
        clearSelection();
        model.clear();
        series.forEach(model::addElement);
        untradable.retainAll(series);
    }

    /** The selected series, or null. */
    public ChartSeries getSelectedSeries() {
        return getSelectedValue();
    }

    /** Whether the selection is still being changed by the user. */
    public boolean isAdjusting() {
        return getValueIsAdjusting();
    }

    /** Marks the series as tradable or not. */
    public void setTradable(Set<ChartSeries> series, Boolean tradable) {
        if (Boolean.TRUE.equals(tradable)) {
            untradable.removeAll(series);
        } else {
            untradable.addAll(series);
        }
        repaint();
    }

    public boolean isTradable(ChartSeries series) {
        return !untradable.contains(series);
    }
}
