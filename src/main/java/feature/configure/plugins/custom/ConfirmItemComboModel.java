/*
 * Column label model that shows a ConfirmItem by its text and any other value through
 * StringUtils.asString.
 */
package feature.configure.plugins.custom;

import veldaren.ColumnLabel;

import feature.blotter.confirm.ConfirmItem;
import jutils.StringUtils;

final class ConfirmItemComboModel<I> extends ColumnLabel<I> {
	private ConfirmItemComboModel(I[] key) {
		super(key);
	}

	@Override
	public String toText(Object val) {
		if (val instanceof ConfirmItem) {
			return ((ConfirmItem) val).text();
		}
		return StringUtils.asString(val);
	}
}
