/*
 * Acts as a toolbar action that hands each event to a second action, which opens a layout node or
 * a default node in the settings dialog. The constructor resolves that second action right away.
 * resolveAction either falls back to a default "Blotter" action or builds a layout path from the
 * window type, the title and the component tag. The resolved action and the blotter name it was
 * built for are cached in volatile fields, and both are written together under the blotter's
 * monitor. When not in simulated mode and a blotter is present, doAction rebuilds the action if
 * the blotter's name has changed since the last resolve.
 */
package feature.blotter;

import java.awt.event.ActionEvent;

import feature.configure.SettingsDialog;
import feature.configure.plugins.custom.CustomLayouts;
import feature.configure.plugins.generic.ConfigTreeNode;
import jclient.ApplicationMode;
import jclient.TraderApp;

import ji18n.Language;
import jutils.StringUtils;
import trader.action.BaseAction;

final class BlotterAction extends BaseAction {
	private final JournalToolBar blotter;
	private final BlotterWindowTracker.BlotterComponent component;
	private final String key;
	/**
	 * Holds the blotter name captured when the cached action was last resolved, so doAction can
	 * detect a rename; it is null when there is no blotter.
	 */
	private volatile String label;

	private volatile BaseAction action;

	private BlotterAction(
			JournalToolBar blotter,
			BlotterWindowTracker.BlotterComponent component,
			String key) {
		this.blotter = blotter;
		this.component = component;
		this.key = key;
		refreshAction();
	}

	/**
	 * In live mode a CROSS_ORDERS component always resolves against the BLOTTER window type; every
	 * other case takes the blotter's own type, so this path needs a non-null blotter.
	 */
	private BlotterWindowTracker.BlotterWindowType getWindowType() {
		if (BlotterManager.isLiveMode()) {
			if (component == BlotterWindowTracker.BlotterComponent.CROSS_ORDERS) {
				return BlotterWindowTracker.BlotterWindowType.BLOTTER;
			}
		}
		return blotter.getWindowType();
	}

	/**
	 * Outside simulated mode a CROSS_ORDERS component has no title (null), and an ENTRY component
	 * in a TICKETS blotter gets the fixed manual-ticket title; all other cases format the
	 * blotter's name for the given window type.
	 */
	private String getTitle(BlotterWindowTracker.BlotterWindowType windowType) {
		boolean trading = BlotterManager.isSimulated();
		if (!trading) {
			if (component == BlotterWindowTracker.BlotterComponent.CROSS_ORDERS) {
				return null;
			}
			if (blotter != null && blotter.getWindowType() == BlotterWindowTracker.BlotterWindowType.TICKETS
					&& component == BlotterWindowTracker.BlotterComponent.ENTRY) {
				return BlotterLayoutNames.forWindow("Cross Order Manual Ticket", BlotterWindowTracker.BlotterWindowType.TICKETS);
			}
		}
		return BlotterLayoutNames.forWindow(blotter.getBlotterName(), windowType);
	}

	private String getLayoutName(String title) {
		boolean trading = BlotterManager.isSimulated();
		// The field is copied into a local so the TICKETS substitution below changes only this
		// lookup and never the action's own component.
		BlotterWindowTracker.BlotterComponent component = this.component;
		if (!trading && blotter == null) {
			return CustomLayouts.tagPrefixedName(title, component.tag());
		}
		if (blotter.getWindowType() == BlotterWindowTracker.BlotterWindowType.TICKETS
				&& !trading && component == BlotterWindowTracker.BlotterComponent.ENTRY) {
			component = BlotterWindowTracker.BlotterComponent.TICKETS;
		}
		return CustomLayouts.tagPrefixedName(title, component.tag());
	}

	private BaseAction resolveAction() {
		if (!BlotterManager.isSimulated() && blotter == null) {
			return defaultAction();
		} else {
			return buildAction(getWindowType());
		}
	}

	/**
	 * With no layouts node for the window type, the result is a default action keyed on the
	 * component tag name. Otherwise a non-standard title leads to a custom layout path, and a
	 * standard title leads to a fixed or tag-based node. In live mode the two literal layout
	 * titles also count as standard.
	 */
	private BaseAction buildAction(BlotterWindowTracker.BlotterWindowType windowType) {
		SettingsDialog pluginConfig = TraderApp.instance().getSettingsDialog();
		boolean trading = BlotterManager.isLiveMode();
		String layoutsPluginTag = pluginConfig.getLayoutsNode(windowType.pluginNodeTag());
		if (StringUtils.isEmpty(layoutsPluginTag)) {
			String def = component.tag().getName();
			return pluginConfig.createDefaultAction(windowType.pluginNodeTag(), def, key, ApplicationMode.TRADING);
		}
		String title = getTitle(windowType);
		boolean standard = BlotterLayoutNames.isStandard(title);
		if (trading && !standard) {
			standard = "TRADE_LOG_LAYOUT".equals(title) || "TICKET_DETAILS_LAYOUT".equals(title);
		}
		if (!standard) {
			String customPart = getLayoutName(title);
			// BLOTTER windows delegate path building to BlotterFrame; outside live mode, and for
			// TRADES in live mode, the custom part is the component tag's display name instead of
			// the tag-prefixed layout name.
			if (windowType == BlotterWindowTracker.BlotterWindowType.BLOTTER) {
				if (!trading || component == BlotterWindowTracker.BlotterComponent.TRADES) {
					customPart = component.tag().getDisplayName();
				}
				String nodePath = BlotterFrame.buildLayoutNameFor(layoutsPluginTag, title, customPart);
				return pluginConfig.createLayoutAction(nodePath, key, ApplicationMode.TRADING);
			}
			String path = layoutsPluginTag + ConfigTreeNode.TAB_SEPARATOR + Language.localize(windowType.layoutsPluginTag()) +
					ConfigTreeNode.TAB_SEPARATOR + customPart;
			return pluginConfig.createLayoutAction(path, key, ApplicationMode.TRADING);
		}
		// The confirm window type is BLOTTER outside live mode and INCOMING_TICKETS in live mode.
		// For example, a live INCOMING_TICKETS window maps to "<layouts node><separator>Blotter
		// OMS confirm", while a live BLOTTER window has already returned with its component tag
		// path.
		BlotterWindowTracker.BlotterWindowType confirmType = BlotterWindowTracker.BlotterWindowType.BLOTTER;
		if (trading) {
			if (windowType == BlotterWindowTracker.BlotterWindowType.BLOTTER) {
				String path = layoutsPluginTag + ConfigTreeNode.TAB_SEPARATOR + component.tag().getName();
				return pluginConfig.createLayoutAction(path, key, ApplicationMode.TRADING);
			}
			confirmType = BlotterWindowTracker.BlotterWindowType.INCOMING_TICKETS;
		}
		String path = windowType == confirmType
				? layoutsPluginTag + ConfigTreeNode.TAB_SEPARATOR + "Blotter OMS confirm"
				: layoutsPluginTag + ConfigTreeNode.TAB_SEPARATOR + getLayoutName(title);
		return pluginConfig.createLayoutAction(path, key, ApplicationMode.TRADING);
	}

	private BaseAction defaultAction() {
		return TraderApp.instance().getSettingsDialog().createDefaultAction("Blotter", component.tag().getName(), key, ApplicationMode.TRADING);
	}

	private void refreshAction() {
		// The action is resolved before taking the lock. Label and action are then stored as a
		// pair under the blotter's monitor, so cachedLabel and cachedAction read a matching name
		// and action.
		BaseAction action = resolveAction();
		if (blotter == null) {
			label = null;
			this.action = action;
			return;
		}
		synchronized (blotter) {
			label = blotter.getBlotterName();
			this.action = action;
		}
	}

	@Override
	protected void doAction(ActionEvent e) {
		boolean trading = BlotterManager.isSimulated();
		BaseAction target = action;
		if (!trading && blotter != null) {
			if (!StringUtils.areEqual(cachedLabel(), blotter.getBlotterName())) {
				refreshAction();
			}
			target = cachedAction();
		}
		target.actionPerformed(e);
	}

	private String cachedLabel() {
		synchronized (blotter) {
			return label;
		}
	}

	private BaseAction cachedAction() {
		synchronized (blotter) {
			return action;
		}
	}

	/**
	 * The marker argument is not read; this constructor only reaches the private one, which
	 * resolves the action immediately.
	 */
	BlotterAction(
			JournalToolBar blotter,
			BlotterWindowTracker.BlotterComponent component,
			String key,
			AccessMarker marker) {
		this(blotter, component, key);
	}

}
