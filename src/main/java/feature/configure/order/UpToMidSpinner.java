/*
 * A ChoiceSpinner whose choice model holds an empty entry and "UpToMid", and which puts "UpToMid"
 * at the front of a supplied value list before the superclass handles that list.
 */
package feature.configure.order;

import java.util.Arrays;
import java.util.List;

import veldaren.spinner.ChoiceSpinner;

import jutils.ChoiceListDocument;
import jutils.JtsDocument;

/**
 * Spinner that offers an additional "UpToMid" choice.
 */
final class UpToMidSpinner extends ChoiceSpinner
{
    @Override
    public void addUpToMidOption(List<String> valueList, String placeholder)
    {
        // Inserting at index 0 puts "UpToMid" first; the list must be modifiable, or add throws
        // UnsupportedOperationException.
        valueList.add(0, "UpToMid");
        super.addUpToMidOption(valueList, placeholder);
    }

    @Override
    protected JtsDocument createChoiceModel()
    {
        final ChoiceListDocument model = new ChoiceListDocument();
        model.setChoices(Arrays.asList("", "UpToMid"));
        return model;
    }
}
