package jcolumn;

import norrivio.attribs.PostToAts;

import jclient.ClientContext;
import jclient.Order;

import ji18n.Language;

import trader.common.tag.Tags;

/**
 * The post-to-ATS column of orders: the seconds after which an order not filled at the ATS is
 * rerouted, as the order's PostToAts attribute holds them.
 */
public class PostToAtsColumn extends AttributeColumn {

	PostToAtsColumn() {
		super(PostToAts.INSTANCE, ColumnType.POST_TO_ATS);
	}

	@Override
	public void initialize(ClientContext context, Layout layout, int index) {
		super.initialize(context, layout, index);
		setHeaderText(Tags.POST_TO_ATS.getText());
		setIdentifier(getTooltip(Order.POST_TO_ATS));
	}

	/** The text explaining the attribute or column under the key, e.g. Order.POST_TO_ATS. */
	public static String getTooltip(String key) {
		return Language.get(key);
	}

	/**
	 * The tooltip for the order's post-to-ATS setting: the explanation, with the order's seconds
	 * when it has them; the explanation of why it is not offered for an order that cannot use it.
	 */
	public static String tooltip(Order order) {
		String text = getTooltip(Order.POST_TO_ATS);
		if (order == null) {
			return text;
		}
		if (!order.isPostToAtsAllowed()) {
			return text + " (" + Tags.POST_TO_ATS_REQUIRED.getText() + ")";
		}
		PostToAts attribute = order.getAttributes().find(PostToAts.class);
		int seconds = attribute == null ? PostToAts.defaultValue : attribute.getValue();
		return seconds > 0 ? text + ": " + seconds + " s" : text;
	}
}
