package scanner.filter;

import java.awt.Component;

import veldaren.JtsSlider;

import jutils.StringUtils;

import scanner.AdvancedFilter;
import scanner.filter.ui.FilterComponentBase;

import trader.common.ValidationException;

/**
 * Component strategy for slider-based filter fields.
 * Stores the current slider value into the filter and restores it
 * (or the field's default value) from the filter.
 */
class SliderFilterComponent extends FilterComponentBase {

    final SliderField sliderField;
    final JtsSlider sliderComponent;

    SliderFilterComponent(SliderField sliderField, Component component, AbstractField field, JtsSlider sliderComponent) {
        super(component, field);
        this.sliderField = sliderField;
        this.sliderComponent = sliderComponent;
    }

    @Override
    public boolean writeToFilter(AdvancedFilter filter) throws ValidationException {
        filter.setValue(sliderField.getCode(), String.valueOf(sliderComponent.getValue()));
        // Always reports no change, even when the stored value differs from the previous one.
        return false;
    }

    @Override
    public void clear() {
        // no clear behavior for a slider
    }

    @Override
    public void readFromFilter(AdvancedFilter filter) {
        String storedValue = filter.getValue(sliderField.getCode());

        if (StringUtils.isNotEmpty(storedValue)) {
            // A non-integer stored value makes Integer.valueOf throw NumberFormatException.
            sliderComponent.setValue(Integer.valueOf(storedValue), true);
            return;
        }

        // Integer.MIN_VALUE means the field has no default, so with neither a stored value nor a
        // default the slider keeps its current position.
        if (SliderField.getDefaultValue(sliderField) != Integer.MIN_VALUE)
            sliderComponent.setValue(SliderField.getDefaultValue(sliderField), true);
    }
}
