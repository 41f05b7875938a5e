/*
 * Receipt time section of the date format page. `loadSettings` passes the blotter config's receipt
 * time pattern list, selected pattern and show-date-for-today flag into the base panel. On apply
 * it checks the chosen pattern against the receipt time rules and hands the outcome, together with
 * the edited values, to `ConfigApplyListener`.
 */
package feature.formatter;

import feature.blotter.BlotterConfig;
import feature.configure.ConfigurationException;
import feature.formatter.rcpttime.Converter;
import feature.formatter.rcpttime.ReceiptTimeHelper;
import feature.formatter.rcpttime.ReceiptTimePanel;

import jutils.ArString;

import trader.common.tag.Tags;

/**
 * Receipt time configuration panel
 */
class DateFormatsBlotterPanel extends ReceiptTimePanel {
	final DateFormatsPlugin plugin;

	/** The session whose blotter settings the panel edits. */
	static jclient.ClientContext getContext() {
		// Static access to the inherited `getClientContext()`.
		return getClientContext();
	}

	DateFormatsBlotterPanel(DateFormatsPlugin plugin) {
		super(Tags.RECEIPT_TIME);
		this.plugin = plugin;
	}

	@Override
	protected void loadSettings() {
		BlotterConfig serviceConfig = getClientContext().getFeatures().getBlotter().getConfig();
		setState(new ArString(serviceConfig.getReceiptTimeFormats()), serviceConfig.getReceiptTimeFormat(), serviceConfig.isShowDateForToday());
	}

	@Override
	protected void apply(ArString values, String selectedItem, boolean showDate) throws ConfigurationException {
		// `validate` calls the listener's `onValid` when no rule fails and `onInvalid` with the
		// joined rule descriptions otherwise; a `ConfigurationException` from the listener
		// propagates to the caller.
		ReceiptTimeHelper.validate(new Converter(selectedItem), new ConfigApplyListener(this, values, selectedItem, showDate));
	}

}
