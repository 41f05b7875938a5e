/*
 * Builds the list of child items shown under one node of the fundamentals tree. The items of every
 * non-null child group of a section node are gathered in group order. When that yields nothing and
 * the node is the reports section, one key is made instead for each selected report-type setting
 * that belongs to that section, bound to the manager's current record.
 */
package feature.company.fundamentals.logic;

import java.util.ArrayList;
import java.util.List;

import feature.company.fundamentals.types.BaseFundamentalsSection;
import feature.company.fundamentals.types.FundamentalItem;
import feature.company.fundamentals.types.NewsGroup;
import feature.company.fundamentals.types.SettingItem;

class ChildCollector {
	private FundamentalItem node;
	private FundamentalsManager model;
	
	public ChildCollector(FundamentalsManager model, FundamentalItem node) {
		this.model = model;
		this.node = node;
	}
	
	public List<FundamentalItem> collectChildren() {
		List<FundamentalItem> values = new ArrayList<FundamentalItem>();
		
		// Null for any node that is not a section, so such a node always yields an empty list.
		final NewsGroup[] children = getChildren();
		if (children != null && children.length > 0) {
			for (NewsGroup newChild : children) {
				if (newChild != null) {
					addValues(values, newChild);
				}
			}
		}
		
		// The report section without child values offers the report types of the selected settings
		if (values.isEmpty() && node == BaseFundamentalsSection.REPORTS_SECTION) {
			final FundamentalItem[] types = model.getSelectedTypes();
			if (types != null && types.length > 0) {
				for (final FundamentalItem typeVal : types) {
					if (typeVal instanceof SettingItem) {
						final SettingItem settingItem = (SettingItem) typeVal;
						// Settings whose report type belongs to another section are skipped. For
						// example, three selected settings with only one in the reports section
						// yield a single key.
						if (settingItem.getReportType().getSection() == BaseFundamentalsSection.REPORTS_SECTION) {
							final FundamentalsKey fkey = new FundamentalsKey(settingItem.getReportType(), model.getRecord());
							values.add(fkey);
						}
					}
				}
			}
		}
		
		return values;
	}

	private void addValues(List<FundamentalItem> values, NewsGroup type) {
		final FundamentalItem[] typeValues = type.getValues();
		if (typeValues == null || typeValues.length <= 0) {
			return;
		}
		for (final FundamentalItem typeVal : typeValues) {
			if (typeVal != null) {
				values.add(typeVal);
			}
		}
	}

	private NewsGroup[] getChildren() {
		if (!(node instanceof BaseFundamentalsSection)) {
			return null;
		}
		return ((BaseFundamentalsSection)node).getChildGroups();
	}
}
