/*
 * Shows one check box that both drives and mirrors the all-selected state of an EnumFilter. Clicks
 * go through AllDaysCheckListener to the filter. Filter changes come back through filterListener,
 * which schedules a refresh from filter.isAllSelected. destroy detaches both listeners.
 */
package veldaren.dayofweek;

import norrivio.attribs.history.CompletedEventType;

import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

import veldaren.enumfilter.EnumFilter;
import veldaren.enumfilter.EnumFilterListener;
import veldaren.plaf.StyledCheckBox;

import jutils.StringUtils;

import twslaunch.trader.common.Disposable;

public class AllDaysPanel extends JPanel implements Disposable {

    private final EnumFilter<CompletedEventType> filter;
	private final JCheckBox checkBox;
	private final ActionListener checkListener = new AllDaysCheckListener( this );
    private final EnumFilterListener filterListener = this::onFilterChanged;

    private void onFilterChanged() {
        // The refresh is queued through StringUtils.invokeLater rather than run inside the
        // filter's notification.
        StringUtils.invokeLater( (Runnable) this::updateSelectionOnUi );
    }

	public AllDaysPanel(EnumFilter<CompletedEventType> filter) {
		this.filter = filter;
		checkBox = new StyledCheckBox();

		setLayout(new BoxLayout( this, BoxLayout.LINE_AXIS ));

		addCheckBox();

		// The box is synced before this registration, so it starts from the filter's current state
		// rather than waiting for a change.
		this.filter.addListener( filterListener );

		if (StringUtils.isDebugEnabled())
			DayOfWeekFilter.setFlags( new StringUtils[2] );
	}

	public void setSelected(boolean b) {
	    checkBox.setSelected( b );
    }

    private void addCheckBox() {
		add(checkBox);

		checkBox.addActionListener( checkListener );

		// Reads the initial state once, since later updates arrive only through filterListener.
		updateSelection();
	}

	@Override
	public void destroy() {
		filter.removeListener( filterListener );

		checkBox.removeActionListener( checkListener );
	}

	private void updateSelection() {
		checkBox.setSelected( filter.isAllSelected() );
	}

	private void updateSelectionOnUi() {
		updateSelection();
	}

    /**
     * Package-level accessor for AllDaysCheckListener, which holds the panel but cannot reach its
     * private field.
     */
    static EnumFilter getFilter(AllDaysPanel panel) { return panel.filter; }

}
