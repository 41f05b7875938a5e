/*
 * Exposes the owning panel's template as a TripleFilterSource for the SIC filter. The entered text
 * lives in the advanced filter under industryLike: getText reads it and matches writes it.
 */
package scanner.sidecar.vehicle;

import feature.font.FontType;

import scanner.AdvancedFilter;
import scanner.filter.AbstractFilter;
import scanner.filter.TripleComboFilter;

class IndustryFilterSource implements TripleFilterSource {
	final SidecarFilterPanel owner;
	
	IndustryFilterSource(SidecarFilterPanel owner) {
		this.owner = owner;
	}
	
	@Override
	public String getText() {
		return owner.getTemplate().getAdvancedFilter().getValue("industryLike");
	}
	
	@Override
	public TripleComboFilter getFilter() {
		AbstractFilter filter = owner.getSidecarManager().getFilterRegistry().findFilter(owner.getTemplate(), "SIC");
		// Any filter that is not a TripleComboFilter gives null.
		return filter instanceof TripleComboFilter ? (TripleComboFilter)filter : null;
	}
	
	@Override
	public boolean matches(String index) {
		// Copy, change, then set the copy back, so the template sees the new value through
		// setAdvancedFilter; returns whatever setValue reports.
		AdvancedFilter af = owner.getTemplate().getAdvancedFilter().copy();
		boolean altered = af.setValue("industryLike", index);
		owner.getTemplate().setAdvancedFilter(af);
		return altered;
	}
	
	@Override
	public FontType getFont() {
		return owner.getFontType();
	}
}
