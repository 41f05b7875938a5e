/*
 * Configuration for the spread builder tool. It is not shared, not editable, and has no columns or
 * buttons. It keeps an OptionSpreadComboLayout, which init creates if it is missing and then
 * refreshes with the context and the spread builder tool name. It also holds a runtime
 * spreadEnabled flag and a list of change listeners, which fireStateChanged notifies.
 */
package feature.spreadbuilder;

import feature.configure.plugins.generic.ConfigTreeNode;
import feature.spreadbuilder.ui.OptionSpreadHotkeyMgr;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.ChangeListener;

import jclient.AppContext;

import pelbetec.HotkeyMgr;

import belvalio.Settings;

import trader.configuration.data.ConfigType;
import trader.configuration.data.EditableConfig;
import trader.configuration.data.TraderConfig;
import trader.configuration.data.button.ButtonsMgr;
import trader.common.tag.Tags;

public class OptionSpreadConfig extends TraderConfig implements EditableConfig {

	/**
	 * A copy-on-write list, so listeners can be added or removed while fireStateChanged is looping
	 * over it.
	 */
	private transient List<ChangeListener> changeListeners = new CopyOnWriteArrayList<>();
	/**
	 * Marked transient, so default Java serialization leaves this flag out.
	 */
	private transient boolean spreadEnabled;
	private OptionSpreadComboLayout m_spreadBuilderLayout;
	
	public boolean isSpreadEnabled() {
		return spreadEnabled;
	}
	
	@Override
	public void setSpreadEnabled(boolean enabled) {
		spreadEnabled = enabled;
	}

	public void addChangeListener(ChangeListener listener) {
		changeListeners.add(listener);
	}
	
	public void removeChangeListener(ChangeListener listener) {
		changeListeners.remove(listener);
	}
	
	public OptionSpreadConfig() {
		super(ConfigType.SPREAD_BUILDER);
		setShared(false);
	}
	
	@Override
	protected HotkeyMgr createHotkeyMgr() {
		return new OptionSpreadHotkeyMgr();
	}

	@Override
	protected ButtonsMgr createButtonsMgr() {
		// Returns null because this config has no buttons, which matches hasButtons returning
		// false.
		return null;
	}

	@Override
	public boolean isEditable() {
		return false;
	}

	@Override
	public String getTitle() {
		return Tags.SPREAD_BUILDER.getText();
	}

	@Override
	public boolean hasColumns() {
		return false;
	}

	@Override
	public boolean hasButtons() {
		return false;
	}
	
	public OptionSpreadComboLayout getSpreadBuilderLayout() {
		return m_spreadBuilderLayout;
	}
	
	@Override
	public void init(AppContext context, Settings settings) {
		super.init(context, settings);
		// A layout that already exists is reused, but it is refreshed on every init.
		if (m_spreadBuilderLayout == null) {
			m_spreadBuilderLayout = new OptionSpreadComboLayout();
		}
		m_spreadBuilderLayout.updateLayout(context, ConfigTreeNode.SPREAD_BUILDER_TOOL);
	}
	
	@Override
	public void reset() {
		
	}
	
	public void fireStateChanged() {
		for (ChangeListener listener : changeListeners) {
			// Listeners get a null event, so they must not read its source.
			listener.stateChanged(null);
		}
	}
}
