/*
 * An enum column for the commission policy attribute. It is enabled for every row exactly when the
 * attribute is applicable. It is required when the session says commission policy is required.
 */
package jcolumn;

import norrivio.attribs.CommissionPolicy;

import jclient.OrderRow;

import jtable.basic.CellContext;

import trader.common.tag.Tags;

/**
 * A column displaying commission policy
 */
class CommissionPolicyColumn extends EnumColumn {

	@Override
	public boolean isEnabledFor(OrderRow row) {
		// The row is not used; the result depends only on whether the attribute is applicable.
		return getAttribute().isApplicable();
	}

	public CommissionPolicyColumn() {
		super(CommissionPolicy.INSTANCE, ColumnType.COMMISSION);
	}

	@Override
	public boolean isRequired() {
		return getSession().isCommissionPolicyRequired();
	}

	@Override
	public String getHeaderTooltip(CellContext base) {
		// The tooltip tag is set on each call, before the superclass builds the header tooltip.
		setTooltipTag(Tags.COMMISSION_POLICY_TOOLTIP);
		return super.getHeaderTooltip(base);
	}
}
