/*
 * Exposes the owning panel's template as a FilterSource for the INDEX_COMPARISON filter. Names
 * come from the template's instruments, and values are read from and written to the template's
 * advanced filter under the given name or index.
 */
package scanner.sidecar.vehicle;

import feature.font.FontType;

import jutils.ArString;

import scanner.AdvancedFilter;
import scanner.filter.AbstractFilter;
import scanner.filter.SimpleFilter;

class IndexComparisonSource implements FilterSource {
	final SidecarFilterPanel owner;
	
	IndexComparisonSource(SidecarFilterPanel owner) {
		this.owner = owner;
	}
	
	@Override
	public boolean matches(String index, String value) {
		// Edits a copy and sets it back whole, so the template receives the change through
		// setAdvancedFilter; the return value is setValue's own result, passed on unchanged.
		AdvancedFilter af = owner.getTemplate().getAdvancedFilter().copy();
		boolean altered = af.setValue(index, value);
		owner.getTemplate().setAdvancedFilter(af);
		return altered;
	}
	
	@Override
	public ArString getNames() {
		return owner.getTemplate().getInstruments();
	}
	
	@Override
	public String translate(String name) {
		return owner.getTemplate().getAdvancedFilter().getValue(name);
	}
	
	@Override
	public SimpleFilter getFilter() {
		AbstractFilter filter = owner.getSidecarManager().getFilterRegistry().findFilter(owner.getTemplate(), "INDEX_COMPARISON");
		// A registry result of any other filter type, or no result, yields null.
		return filter instanceof SimpleFilter ? (SimpleFilter)filter : null;
	}
	
	@Override
	public FontType getFont() {
		return owner.getFontType();
	}
}
