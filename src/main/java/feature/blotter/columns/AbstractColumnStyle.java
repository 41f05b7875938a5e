/*
 * Base for column style dialogs that adds one extra action, sortAction, labelled by the subclass's
 * getTagName(). Subclasses supply getActions and onDisable. The public constructor calls
 * initialize(column, tickingSupport) right after the parent constructor; the protected one skips
 * that step.
 */
package feature.blotter.columns;

import java.awt.Component;

import jcolumn.Column;
import jcolumn.ColumnOptionsDialog;

import trader.action.ActionBase;

/**
 * Column style dialog that adds one extra action labelled by {@link #getTagName()}.
 */
public abstract class AbstractColumnStyle<C extends Column> extends ColumnOptionsDialog<C> {
    
    /**
     * Built during field initialization, before any subclass constructor body runs, so
     * getTagName() must not rely on subclass instance fields.
     */
    protected final ActionBase sortAction = new PercentLookupImpl(this, getTagName());
       
    protected abstract String getTagName();
    
    @Override
    protected abstract ActionBase[] getActions();
    
    protected abstract void onDisable();
    
    public AbstractColumnStyle(Component component, C column, boolean tickingSupport) {
        super(component);
        initialize(column, tickingSupport);
    }
    
    protected AbstractColumnStyle(Component component) {
        super(component);
    }
    
}
