package feature.calendars.unified.ui.meta;

import feature.selector.SelectorKind;
import feature.selector.menu.ConfirmListener;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Answer to the upgrade offer of a calendar column: once the user accepts and the feature is
 * permitted, the action that needed it runs.
 */
class PromoAction implements ConfirmListener {
	private static final Logger LOG = LogManager.getLogger(PromoAction.class);

	private final CalendarMetaColumn<?> column;
	private final SelectorKind feature;
	private final Runnable action;

	PromoAction(CalendarMetaColumn<?> column, SelectorKind feature, Runnable action) {
		this.column = column;
		this.feature = feature;
		this.action = action;
	}

	@Override
	public void onOK() {
		if (CalendarMetaColumn.getClientInstance().getPermissions().isAllowed(feature)) {
			StringUtils.runLater(action);
		} else {
			LOG.info("{}: feature {} is still not permitted", column.getHeaderText(), feature);
		}
	}

	@Override
	public void onCancel() {
		LOG.debug("{}: upgrade for {} declined", column.getHeaderText(), feature);
	}
}
