/*
 * Shows a contract's company industry, using the same hiding rule as the category column. The text
 * is null only when the filter lacks company details support and the company info is incomplete.
 * acceptsRecord requires a non-null filter that supports company details.
 */
package jcolumn;

import jclient.ClientContext;
import jclient.ContractUtils;

import jfix.ColumnFilter;

import ji18n.Language;

import trader.common.tag.Tags;

public class CompanyIndustryColumn extends ContractDetailsColumn {

	public CompanyIndustryColumn() {
		super(78, 1069);
	}

	@Override
	public void initialize(ClientContext context, Layout iLayout, int m) {
		super.initialize(context, iLayout, 78);
		setHeaderText(Tags.COMPANY_INDUSTRY.getText());
		setIdentifier(Language.get("Company_Industry_Tip"));
	}

	@Override
	protected String extractText(ContractUtils util) {
		String s = util.getIndustry();
		// With no filter, or one that supports company details, the industry is returned as it is.
		if (util.getColumnFilter() == null) return s;
		if (util.getColumnFilter().supportsCompanyDetails()) return s;
		// Missing company info keeps the text; incomplete info hides it.
		return util.getCompanyInfo() == null ? s : (util.getCompanyInfo().isComplete() ? s : null);
	}

	@Override
	public boolean acceptsRecord(ColumnFilter colfilter) {
		// A null filter is rejected before supportsCompanyDetails is called.
		if (colfilter == null) return false;
		return colfilter.supportsCompanyDetails();
	}

}
