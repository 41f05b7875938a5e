package feature.company;

import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import feature.company.events.data.CompanyEvent;
import feature.company.events.data.CompanyEventType;
import feature.company.events.data.PlaceholderEvent;

import pelbetec.selection.Context;

/**
 * Check boxes, one per kind of company event, choosing which events the feeds of the panel show.
 * A kind no event of the active feed has is greyed out.
 */
class CompanyFilterPanel extends JPanel {
	private final CompanyEventsPanel owner;
	/** The events panel the boxes filter; dialogs for its events open over its window. */
	final JPanel contentPanel;
	private final Context context;
	private final Map<CompanyEventType, JCheckBox> boxes = new EnumMap<CompanyEventType, JCheckBox>(CompanyEventType.class);

	CompanyFilterPanel(CompanyEventsPanel owner, Context context) {
		super(new FlowLayout(FlowLayout.LEFT, 4, 2));
		this.owner = owner;
		this.context = context;
		this.contentPanel = owner;
		for (CompanyEventType type : CompanyEventType.values()) {
			JCheckBox box = new JCheckBox(type.getDisplayName(), true);
			box.setOpaque(false);
			box.addActionListener(e -> applyFilter());
			boxes.put(type, box);
			add(box);
		}
	}

	/** The kinds of events chosen. */
	Set<CompanyEventType> getSelectedTypes() {
		Set<CompanyEventType> selected = EnumSet.noneOf(CompanyEventType.class);
		for (Map.Entry<CompanyEventType, JCheckBox> entry : boxes.entrySet()) {
			if (entry.getValue().isSelected()) {
				selected.add(entry.getKey());
			}
		}
		return selected;
	}

	/** Greys out the kinds the active feed has no event of, and shows the chosen kinds again. */
	void update() {
		Set<CompanyEventType> present = EnumSet.noneOf(CompanyEventType.class);
		List<CompanyEvent> events = owner.getActiveFeed().getEvents();
		if (events != null) {
			for (CompanyEvent event : events) {
				if (event.getType() != null) {
					present.add(event.getType());
				}
			}
		}
		for (Map.Entry<CompanyEventType, JCheckBox> entry : boxes.entrySet()) {
			entry.getValue().setEnabled(events == null || present.contains(entry.getKey()));
		}
		applyFilter();
	}

	/** Each feed shows its events of the chosen kinds; days without events stay. */
	private void applyFilter() {
		Set<CompanyEventType> selected = getSelectedTypes();
		filter(CompanyEventsPanel.getLeftPane(owner), selected);
		filter(CompanyEventsPanel.getRightPane(owner), selected);
	}

	@SuppressWarnings("unchecked")
	private static void filter(CompanyEventsView view, Set<CompanyEventType> selected) {
		if (view == null || view.getAllEvents() == null) {
			return;
		}
		List<CompanyEvent> shown = new ArrayList<CompanyEvent>();
		for (CompanyEvent event : view.getAllEvents()) {
			if (event instanceof PlaceholderEvent || event.getType() == null || selected.contains(event.getType())) {
				shown.add(event);
			}
		}
		if (shown.equals(view.getFilteredEvents())) {
			// nothing to hide or show again: the rows, and so the selection, stay as they are
			return;
		}
		CompanyEventsView.setFilteredEvents(view, shown);
		CompanyEventsTable<CompanyEvent> model = CompanyEventsView.modelOf(view);
		model.setRows(shown);
		model.reload();
	}

	Context getContext() {
		return context;
	}
}
