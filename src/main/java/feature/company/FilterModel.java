/*
 * A panel of check boxes, one per contract probe and all checked at first, that turns the current
 * checks into a FilterState. rebuildCheckBoxes replaces the boxes and attaches whatever listener
 * setActionListener stored, so the listener has to be set before the rebuild to reach the new
 * boxes. detachListeners removes that same listener again.
 */
package feature.company;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import jfix.ContractProbe;

import jutils.StringUtils;

import trader.common.ComponentUtils;

public class FilterModel
		extends JPanel {

	private final Map<ContractProbe, JCheckBox> checkBoxes = new HashMap<ContractProbe, JCheckBox>();
	private final JPanel checkBoxContainer = ComponentUtils.createPanel(2);
	private ActionListener listener;

	public int getCount() {
		return checkBoxes.keySet().size();
	}

	public Collection<JCheckBox> getCheckBoxes() {
		return checkBoxes.values();
	}

	public FilterModel() {
		setLayout(new BorderLayout());
		add(checkBoxContainer, BorderLayout.WEST);
	}

	public void setActionListener(ActionListener listener) {
		this.listener = listener;
	}

	/**
	 * Clears the old boxes first, then adds each new box followed by a spacer.
	 */
	void rebuildCheckBoxes(ContractProbe[] fields) {
		ContractProbe s;
		checkBoxes.clear();
		checkBoxContainer.removeAll();
		ContractProbe[] keys = fields;
		int count = keys.length;
		int index = 0;
		StringUtils[] flg = StateUtil.getFlags();
		while (index < count) {
			s = keys[index];
			JCheckBox checkBox = new JCheckBox(s.toString());
			if (flg == null) {
				if (listener != null) {
					checkBox.addActionListener(listener);
				}
				checkBox.setBorder(null);
				checkBoxes.put(s, checkBox);
			}
			checkBox.setSelected(true);
			checkBoxContainer.add(checkBox);
			checkBoxContainer.add(ComponentUtils.createSpacer());
			if (flg != null) {
				break;
			}
			++index;
		}
	}

	/**
	 * Returns NONE when no box is checked, which includes having no boxes at all, and ALL when
	 * every box is checked. Otherwise it returns a secondaryOfferingsKey holding the checked
	 * probes; with three boxes and two checked, the third case applies.
	 */
	FilterState getSelectionFilter() {
		Set<ContractProbe> selectedItems = new java.util.HashSet<ContractProbe>();
		StringUtils[] flg = StateUtil.getFlags();
		Iterator iterator = checkBoxes.keySet().iterator();
		while (iterator.hasNext()) {
			ContractProbe f = (ContractProbe) iterator.next();
			JCheckBox cb = checkBoxes.get(f);
			boolean selected = cb.isSelected();
			if (flg == null && selected) {
				selectedItems.add(f);
			}
			if (flg != null) {
				break;
			}
		}

		FilterState s = FilterState.ALL;
		int x = selectedItems.size();
		if (flg == null) {
			if (x == 0) {
				s = FilterState.NONE;
				return s;
			}
			x = selectedItems.size();
		}
		if (x < checkBoxes.size()) {
			s = new secondaryOfferingsKey(this, selectedItems);
		}
		return s;
	}

	/** The filter of the checked boxes, as getSelectionFilter. */
	FilterState getFilterState() {
		return getSelectionFilter();
	}

	/**
	 * Removes only the listener stored now, so a listener replaced through setActionListener after
	 * the rebuild stays on the boxes.
	 */
	public void detachListeners() {
		StringUtils[] flg = StateUtil.getFlags();
		for (Iterator iterator = checkBoxes.keySet().iterator(); iterator.hasNext(); ) {
			ContractProbe cf = (ContractProbe) iterator.next();
			JCheckBox jcb = checkBoxes.get(cf);
			jcb.removeActionListener(listener);
			if (flg != null) {
				break;
			}
		}
	}
}
