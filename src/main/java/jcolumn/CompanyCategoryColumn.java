/*
 * Shows a contract's company category. The text is hidden only when the column filter does not
 * support company details and the company info is present but incomplete. acceptsRecord accepts
 * only filters that support company details.
 */
package jcolumn;

import jclient.ClientContext;
import jclient.ContractUtils;

import jfix.ColumnFilter;

import ji18n.Language;

import trader.common.tag.Tags;

public class CompanyCategoryColumn extends ContractDetailsColumn {

	public CompanyCategoryColumn() {
		super(76, 1070);
	}

	@Override
	public void initialize(ClientContext context, Layout iLayout, int m) {
		super.initialize(context, iLayout, 76);
		setHeaderText(Tags.COMPANY_CATEGORY.getText());
		setIdentifier(Language.get("Company_Category_Tip"));
	}

	@Override
	protected String extractText(ContractUtils util) {
		String s = util.getCategory();
		// With no filter, or a filter that supports company details, the category is shown as it
		// is.
		if (util.getColumnFilter() == null) return s;
		if (util.getColumnFilter().supportsCompanyDetails()) return s;
		// Without company info the category still shows; with incomplete info it becomes null.
		return util.getCompanyInfo() == null ? s : (util.getCompanyInfo().isComplete() ? s : null);
	}

	@Override
	public boolean acceptsRecord(ColumnFilter colfilter) {
		// A null filter is never accepted.
		if (colfilter == null) return false;
		else return colfilter.supportsCompanyDetails();
	}

}
