/*
 * Builds the stock-type switch from the values of the STKTYPE combo filter and stores the user's
 * choice in the template's advanced filter under stkTypes. Codes carry an inc: or exc: prefix, and
 * any exc: code puts the switch into exclude mode. The stored value is one prefix followed by bare
 * codes joined with commas. Each built switch gets a StockTypeSwitchHandler made with this object,
 * and templateOf and applySelection give package code access to the template and the save step.
 */
package scanner.sidecar.vehicle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jclient.ClientContext;

import veldaren.switchcomponent.ExcludeSwitchPanel;
import veldaren.switchcomponent.IncludeSwitchPanel;
import veldaren.switchcomponent.SwitchItem;
import veldaren.switchcomponent.SwitchPanel;

import jutils.ArString;
import jutils.StringUtils;

import scanner.AdvancedFilter;
import scanner.filter.AbstractField;
import scanner.filter.AbstractFilter;
import scanner.filter.ComboField;
import scanner.filter.ComboValue;
import scanner.filter.ComboValues;
import scanner.filter.SimpleFilter;
import scanner.sidecar.FeatureFlags;

public class StockTypeSwitchFilter {
	public static final String stkTypesKey = "stkTypes";
	private final SidecarScannerTemplate template;
	private final List<SwitchItem> switchItems = new ArrayList<SwitchItem>();
	/**
	 * Reset and recomputed by each buildSwitch, and read by isTypeSelected while items are being
	 * built.
	 */
	private boolean includeMode = true;
	private static final String includePrefix = "inc:";
	private static final String excludePrefix = "exc:";
	
	private FeatureFlags getSettings() {
		return ClientContext.instance().getFeatureFlags();
	}

	public StockTypeSwitchFilter(SidecarScannerTemplate template) {
		this.template = template;
	}
	
	public SwitchPanel buildSwitch() {
		this.switchItems.clear();
		includeMode = true;
		ComboValues values = getComboValues();
		// When values is null, no items are made and an IncludeSwitchPanel is returned.
		if (values != null) {
			// The first pass settles the mode before any item exists, because isTypeSelected in
			// the second pass depends on it.
			for (ComboValue cv : values) {
				String value = cv.getCode();
				if (StringUtils.isNotEmpty(value) && value.startsWith(excludePrefix)) {
					includeMode = false;
				}
			}
			for (ComboValue cv : values) {
				String value = cv.getCode();
				// Empty codes are skipped and produce no item.
				if (StringUtils.isNotEmpty(value)) {
					SwitchItem item = new SwitchItem(value, cv.getLabel(), cv.getTooltip(), isTypeSelected(value));
					switchItems.add(item);
					if (value.startsWith(excludePrefix)) {
						includeMode = false;
					}
				}
			}
		} else if (template.getInstruments() != null) {
			// no stock types available: drop any stored selection
			template.getAdvancedFilter().removeValue(stkTypesKey);
		}
		// The mode found above picks the panel class.
		SwitchPanel sw = includeMode ? new IncludeSwitchPanel() : new ExcludeSwitchPanel(true);
		for (SwitchItem item : switchItems) {
			sw.addItem(item);
		}
		sw.addHandler(new StockTypeSwitchHandler(this));
		return sw;
	}
	
	/** The model of a newly built switch, with the handler that writes its choice to the template. */
	public veldaren.switchcomponent.SwitchModel getSwitch() {
		veldaren.switchcomponent.MouseHandler model = buildSwitch().getModel();
		// A model that is already a SwitchModel is returned as it is, keeping the handler from
		// buildSwitch; any other model is wrapped, and the wrapper gets its own handler.
		if (model instanceof veldaren.switchcomponent.SwitchModel) {
			return (veldaren.switchcomponent.SwitchModel) model;
		}
		veldaren.switchcomponent.SwitchModel copy = new veldaren.switchcomponent.SwitchModel(model);
		copy.addListener(new StockTypeSwitchHandler(this));
		return copy;
	}

	/**
	 * Matches whole codes, without their prefixes, against the stored comma-joined value; in
	 * exclude mode the stored prefix must also match. So "inc:A" counts as selected when "inc:A,B"
	 * is stored.
	 */
	private boolean isTypeSelected(String value) {
		String filter = template.getAdvancedFilter().getValue(stkTypesKey);
		// With no stored value, nothing is selected.
		if (!StringUtils.isNotEmpty(filter))
			return false;
		// Example: stored "exc:A,B" gives codes [A, B]; in exclude mode "exc:A" matches, while
		// "inc:A" fails because the prefixes differ.
		List<String> codes = Arrays.asList(stripPrefix(filter).split(","));
		if (includeMode)
			return codes.contains(stripPrefix(value));
		return prefixOf(filter).equals(prefixOf(value)) && codes.contains(stripPrefix(value));
	}
	
	private ComboValues getComboValues() {
		ComboValues values = null;
		// Returns null when the template has no instruments, when the registry's STKTYPE filter is
		// not a SimpleFilter, or when its field is not a ComboField.
		if (template.getInstruments() != null) {
			AbstractFilter filter = getSettings().getFilterRegistry().findFilter(template, "STKTYPE");
			if (filter instanceof SimpleFilter) {
				AbstractField field = ((SimpleFilter)filter).getField();
				if (field instanceof ComboField) {
					values = ((ComboField)field).getValues();
				}
			}
		}
		return values;
	}
	
	private void saveFilter(SidecarScannerTemplate template, ArString selectedNames) {
		String filter = "", prefix = "";
		// Needs getComboValues to be non-null, since the loop dereferences it; stored codes follow
		// the combo list's order, not the order of the selection.
		for (ComboValue cv : getComboValues()) {
			boolean isSel = selectedNames.contains(cv.getCode());
			if (isSel) {
				filter += (separatorFor(filter) + stripPrefix(cv.getCode()));
				// Each hit overwrites prefix, so the last selected code's prefix stands for the
				// whole value.
				prefix = prefixOf(cv.getCode());
			}
		}
		// Example: selecting inc:A and inc:C builds "A,C" with prefix "inc:" and stores "inc:A,C";
		// selecting nothing stores "".
		filter = StringUtils.isNotEmpty(filter) ? prefix + filter : "";
		AdvancedFilter af = template.getAdvancedFilter().copy();
		af.setValue(stkTypesKey, filter);
		template.setAdvancedFilter(af);
	}
	
	private String stripPrefix(String value) {
		// inc: is tested first; a value with neither prefix comes back unchanged, so "exc:X" gives
		// "X" and "Y" gives "Y".
		if (value.startsWith(includePrefix)) return value.substring(includePrefix.length());
		return value.startsWith(excludePrefix) ? value.substring(excludePrefix.length()) : value;
	}
	
	private String prefixOf(String value) {
		// Returns "" when neither prefix is present, so two unprefixed values compare equal in
		// isTypeSelected.
		if (value.startsWith(includePrefix)) return includePrefix;
		return value.startsWith(excludePrefix) ? excludePrefix : "";
	}
	
	private String separatorFor(String filter) {
		// A comma is added only once filter already holds a code, so the result never starts with
		// one.
		return StringUtils.isNotEmpty(filter) ? "," : "";
	}
	
	// package-level access to the template and to saving the selection
	static SidecarScannerTemplate templateOf(StockTypeSwitchFilter switchFilter) {
		return switchFilter.template;
	}
	
	static void applySelection(StockTypeSwitchFilter switchFilter, SidecarScannerTemplate template, ArString selectedNames) {
		switchFilter.saveFilter(template, selectedNames);
	}
}
