/*
 * Decorates each list cell for an account entry after the base renderer builds it. A value that is
 * not an AccountDisplayProxy is logged and returned undecorated. A proxy with no info gets one
 * decoration, an available one gets another, and an unavailable one stays plain.
 */
package feature.advisorsetup.groups;

import java.awt.Component;

import javax.swing.JList;

import feature.configure.AccountDisplayProxy;

import veldaren.plaf.StyledListCellRenderer;

/**
 * Renders account entries according to the state of their account info.
 */
public class AccountDisplayRenderer extends StyledListCellRenderer {
	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		Component component = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		AccountDisplayProxy it;
		if (!(value instanceof AccountDisplayProxy)) {
			AbstractGroupDialog.getLogger().warn("Is expected %s type, but got %s", "AccountDisplayProxy", value);
			return component;
		} else
			it = (AccountDisplayProxy)value;
		// Checked before isAvailable, so a missing info object never reaches that call.
		if (it.getInfo() == null)
			return AbstractGroupDialog.EMPTY_INSTANCE.decorate(component, false, false, false, false, isSelected, false, true);
		if (it.getInfo().isAvailable())
			return AbstractGroupDialog.EMPTY_INSTANCE.decorate(component, false, false, false, true, isSelected, false, false);
		else
			return component;
	}
}
