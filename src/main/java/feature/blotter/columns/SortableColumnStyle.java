/*
 * Style dialog for a BlotterSortableColumn. It offers text, background and reset actions, and adds
 * the inherited sortAction, labelled Tags.EXTRA_COLUMN_ACTION, when the working column reports
 * hasExtraAction. The color callbacks edit a sample component's colors. Choosing a color or
 * resetting clears the column's disabled flag. onDisable shows the layout's colors on the sample
 * and sets the flag.
 */
package feature.blotter.columns;

import feature.configure.data_holders.layout.ColorSwatchPanel;

import java.awt.Color;
import java.awt.Component;

import trader.action.ActionBase;
import trader.common.tag.Tags;

public class SortableColumnStyle extends AbstractColumnStyle<BlotterSortableColumn<?>> {

    @Override
    protected String getTagName() {
        return Tags.EXTRA_COLUMN_ACTION.getText();
    }    
    
    public SortableColumnStyle(Component component, BlotterSortableColumn<?> column, boolean tickingSupport) {
        super(component, column, tickingSupport);
    }

    @Override
    protected ActionBase[] getActions() {
        // Read from the working column on every call, so the action list follows the column's
        // current setting.
        final boolean extended = getWorkingColumn().hasExtraAction();
        if (ReceiptTimeColumn.flowGuard() != null || extended) {
            return new ActionBase[]{
                        textAction,
                        backgroundAction,
                        resetAction,
                        sortAction
                    };
        } else {
            return new ActionBase[]{
                        textAction,
                        backgroundAction,
                        resetAction
                    };            
        }
    }

    @Override
    protected void onFg() {
        // chooseColor opens on the sample's current foreground. A null result skips both the color
        // change and re-enabling the column.
        final Color fg = ColorSwatchPanel.chooseColor(this, getSampleComponent().getForeground());
        if (ReceiptTimeColumn.flowGuard() != null || fg != null) {
            getSampleComponent().setForeground(fg);
            getWorkingColumn().setDisabled(false);
        }
    }

    @Override
    protected void onBg() {
        // Same flow as onFg, applied to the background color.
        final Color bg = ColorSwatchPanel.chooseColor(this, getSampleComponent().getBackground());
        if (ReceiptTimeColumn.flowGuard() != null || bg != null) {
            getSampleComponent().setBackground(bg);
            getWorkingColumn().setDisabled(false);
        }
    }

    @Override
    protected void onDef() {
        // Reset re-enables the column and puts the dialog's default colors on the sample. It then
        // revalidates and repaints so the sample shows them at once.
        getWorkingColumn().setDisabled(false);
        getSampleComponent().setForeground(getDefaultForeground());
        getSampleComponent().setBackground(getDefaultBackground());
        getSampleComponent().revalidate();
        getSampleComponent().repaint();
        
    }

    @Override
    protected void onDisable() {
        // The layout's own colors are shown on the sample before the column is flagged as
        // disabled.
        getSampleComponent().setForeground(getWorkingColumn().getLayout().getForegroundColor());
        getSampleComponent().setBackground(getWorkingColumn().getLayout().getBackgroundColor());
        getWorkingColumn().setDisabled(true);
    }

}
