package feature.buttons.configure;

import jtable.basic.CellContext;
import jtable.basic.NonEditableColumn;

import trader.common.tag.Tags;
import trader.configuration.data.button.ConfigurableButtonForGridLayout;
import trader.configuration.data.button.ConfigurablePresentation;

/** The label a button shows: its presentation's label, else its action's title. */
class ButtonColumn extends NonEditableColumn<ConfigurableButtonForGridLayout, CellContext<ConfigurableButtonForGridLayout>> {

    ButtonColumn() {
        super(1, Tags.LABEL.getText(), 120);
    }

    @Override
    public Object getCellValue(CellContext<ConfigurableButtonForGridLayout> context, ConfigurableButtonForGridLayout row) {
        return labelOf(row);
    }

    /** The text the button is shown with; empty for a button with neither label nor action. */
    static String labelOf(ConfigurableButtonForGridLayout button) {
        if (button == null) {
            return "";
        }
        ConfigurablePresentation presentation = button.getPresentation();
        String label = presentation == null ? null : presentation.getLabel();
        if (label != null && !label.isEmpty()) {
            return label;
        }
        return button.getAction() == null ? "" : button.getAction().getTitle();
    }
}
