/*
 * Builds a row of day check boxes, one per entry of PercentLookupImpl.weekDays, that both edits
 * and reflects a DayOfWeekFilter. A click goes through DayBoxListener to filter.setDaySelected.
 * The filter's change notification reaches PanelChangeListener, which schedules an update that
 * re-reads isDaySelected for every box. destroy detaches both kinds of listener.
 */
package veldaren.dayofweek;

import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.Set;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

import jutils.StringUtils;

import trader.common.ComponentUtils;

import twslaunch.jutils.PercentLookupImpl;
import twslaunch.trader.common.Disposable;

public class DayOfWeekPanel extends JPanel implements Disposable {
	private final DayOfWeekFilter filter;
	private final Set<DayCheckBox> dayBoxes = new HashSet<DayCheckBox>();
	private final ChangeListener changeListener = new PanelChangeListener(this);
	private final ActionListener boxListener = new DayBoxListener(this);

	public DayOfWeekPanel(DayOfWeekFilter filter) {
		this.filter = filter;

		setLayout(new BoxLayout( this, BoxLayout.LINE_AXIS ));

		// create a day checkbox for all days of the week
		addDayBoxes();

		// Registered only after the boxes exist and have been synced.
		this.filter.addListener( changeListener );

		if (DayOfWeekFilter.getFlags() != null)
			StringUtils.debug( StringUtils.callerInfo() );
	}

	private void addDayBoxes() {
		int[] days = PercentLookupImpl.weekDays();

		for ( int i = 0; i < days.length; i++) {
			DayCheckBox box = new DayCheckBox(days[i]);

			dayBoxes.add(box);
			add(box);
			add(ComponentUtils.createGap());

			box.addActionListener( boxListener );
		}

		// Gives the boxes the filter's current selection, since the change listener is not yet
		// registered when this runs.
		updateSelection();
	}

    @Override
    public void destroy() {
		filter.removeListener( changeListener );

		for (DayCheckBox box : dayBoxes)
			box.removeActionListener( boxListener );
		// With the set empty, any later updateSelection touches no boxes.
		dayBoxes.clear();
	}

	private void updateSelection() {
		for (DayCheckBox box : dayBoxes)
			box.setSelected( filter.isDaySelected( box.getDay() ));
	}

    /**
     * Package-level hooks for the listener classes, which hold the panel but not its private
     * fields.
     */
    static void updateSelectionOf(DayOfWeekPanel panel) { panel.updateSelection(); }

    static DayOfWeekFilter getFilter(DayOfWeekPanel panel) { return panel.filter; }
}
