/*
 * Checks a sidecar scanner template. getErrors collects one message per failed required field.
 * getWarnings adds name-clash and range-filter messages on top of those errors. validate and
 * validateWarnings turn the first message of their list into a ValidationException.
 */
package scanner.sidecar.vehicle;

import java.util.ArrayList;
import java.util.List;

import jclient.ClientContext;

import veldaren.sidecar.ValidationMessage;
import veldaren.sidecar.Validator;

import jutils.StringUtils;

import scanner.filter.RangeFilterCollector;
import scanner.sidecar.FeatureFlags;

import trader.common.ValidationException;
import trader.common.tag.Tags;

public class TemplateValidator implements Validator<SidecarScannerTemplate> {
	
	private final SidecarScannerTemplate template;

	private FeatureFlags getSettings() {
		return ClientContext.instance().getFeatureFlags();
	}

	public TemplateValidator(SidecarScannerTemplate template) {
		this.template = template;
	}

	public void validate() throws ValidationException {
		// The loop throws on its first message, so only that one is reported; an empty list
		// returns normally.
		for (ValidationMessage ve : getErrors()) {
			throw new ValidationException(ve.getMessage());
		}
	}
	
	@Override
	public List<ValidationMessage> getErrors() {
		List<ValidationMessage> exc = new ArrayList<ValidationMessage>();
		// Every check runs, so several messages can come back together.
		if (StringUtils.isEmpty(template.getName())) {
			exc.add(new ValidationMessage(Tags.NAME_REQUIRED.getText()));
		}
		if (template.getInstruments() == null || template.getInstruments().isEmpty()) {
				exc.add(new ValidationMessage(Tags.INSTRUMENT_REQUIRED.getText()));
		}
		if (template.getLocations() == null || template.getLocations().isEmpty()) {
				exc.add(new ValidationMessage(Tags.LOCATION_REQUIRED.getText()));
		}
		// getScanType is dereferenced without a null check, so the template needs a scan type;
		// both empty and invalid can be reported.
		if (template.getScanType().isEmpty())
			exc.add(new ValidationMessage(Tags.SCAN_TYPE_REQUIRED.getText()));
		if (template.getScanType().isInvalid())
			exc.add(new ValidationMessage(Tags.SCAN_TYPE_INVALID.getText()));
		return exc;
	}
	
	public void validateWarnings() throws ValidationException {
		for (ValidationMessage ve : getWarnings()) {
			throw new ValidationException(ve.getMessage());
		}
	}
	
	@Override
	public List<ValidationMessage> getWarnings() {
		// Warnings start from the error list, so validateWarnings also fails on any error.
		List<ValidationMessage> exc = getErrors();
		// Temporary templates skip the name-clash and range checks.
		if (template.isTemporary())
			return exc;
		SidecarScannerTemplate origTemplate = getSettings().getTemplateStore().find(template.getName());
		// A stored template of the same name counts as a clash when this one is unsaved or differs
		// from it; a saved template equal to the stored one passes.
		if (origTemplate != null && (!template.isSaved() || !template.equals(origTemplate)))
			exc.add(new ValidationMessage(Tags.TEMPLATE_NAME_EXISTS.format(new String[]{template.getName()})));
		// Range messages come from RangeFilterCollector over the template's current advanced
		// filter.
		exc.addAll(RangeFilterCollector.collect(template.getAdvancedFilter()));
		return exc;
	}
}
