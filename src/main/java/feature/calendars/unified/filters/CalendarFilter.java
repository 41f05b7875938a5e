package feature.calendars.unified.filters;

import java.awt.FlowLayout;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import feature.calendars.unified.CalendarEventUtils;

/**
 * The filter bar of a calendar: one check box per value the user can pick. Ticking or clearing a
 * box tells the listener which entries are picked; the picked entries give the filter data of the
 * calendar's requests.
 */
public class CalendarFilter extends JPanel {
    private static final long serialVersionUID = 1L;

    /** The filter of a calendar that has no meta data yet: nothing to pick. */
    public static final CalendarFilter EMPTY = new CalendarFilter(Collections.emptyList(), null);

    private final Map<FilterEntry, JCheckBox> boxes = new LinkedHashMap<>();
    private final CalendarFilterListener listener;
    private boolean updating;

    public CalendarFilter(List<FilterEntry> entries, CalendarFilterListener listener) {
        super(new FlowLayout(FlowLayout.LEFT, 4, 0));
        this.listener = listener;
        setOpaque(false);
        for (FilterEntry entry : entries) {
            JCheckBox box = new JCheckBox(CalendarEventUtils.translate(entry.getTitle()));
            box.setOpaque(false);
            box.addActionListener(e -> onChanged());
            boxes.put(entry, box);
            add(box);
        }
    }

    /** The entries the filter offers, in display order. */
    public List<FilterEntry> getEntries() {
        return new ArrayList<>(boxes.keySet());
    }

    private void onChanged() {
        if (!updating && listener != null) {
            listener.onFilterChanged(selectedEntries()::contains);
        }
    }

    private List<FilterEntry> selectedEntries() {
        List<FilterEntry> result = new ArrayList<>();
        for (Map.Entry<FilterEntry, JCheckBox> entry : boxes.entrySet()) {
            if (entry.getValue().isSelected()) {
                result.add(entry.getKey());
            }
        }
        return result;
    }

    /** Ticks the entries the predicate accepts, and clears the others. */
    public void setPredicate(Predicate<FilterEntry> predicate) {
        updating = true;
        try {
            for (Map.Entry<FilterEntry, JCheckBox> entry : boxes.entrySet()) {
                entry.getValue().setSelected(predicate != null && predicate.test(entry.getKey()));
            }
        } finally {
            updating = false;
        }
    }

    /** Ticks the entries whose value the filter data holds under their key. */
    public void setSelection(CalendarFilterData selection) {
        setPredicate(entry -> selection != null && entry.getValue().equals(selection.getValue(entry.getKey())));
    }

    /** Puts the value of every ticked entry under its key. */
    public void fillFilterData(CalendarFilterData filterData) {
        for (FilterEntry entry : selectedEntries()) {
            filterData.setValue(entry.getKey(), entry.getValue());
        }
    }

    public void applyFont(Font font) {
        setFont(font);
        for (JCheckBox box : boxes.values()) {
            box.setFont(font);
        }
        revalidate();
    }
}
