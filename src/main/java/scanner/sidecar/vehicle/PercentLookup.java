package scanner.sidecar.vehicle;

import feature.common.db.AbstractTemplate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Click on a row of a searchable template list: hands the row's template to the list.
 */
class PercentLookup<T extends AbstractTemplate> implements ActionListener {
	final SearchableListPanel<T> owner;
	final T template;

	PercentLookup(SearchableListPanel<T> owner, T template) {
		this.owner = owner;
		this.template = template;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.bind(template);
	}
}
