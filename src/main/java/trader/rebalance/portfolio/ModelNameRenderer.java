/*
 * Renders model list entries by showing the model registry's display name in place of the stored
 * id. It falls back to the original value when there is no name.
 */
package trader.rebalance.portfolio;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import jalrotor.models.AccountModel;

import jutils.StringUtils;

final class ModelNameRenderer extends DefaultListCellRenderer
{
    ModelNameRenderer() {}
    
    /**
     * The registry is looked up once, when the renderer is created, and reused for every cell.
     */
    private final AccountModel modelNames = 
        RebalanceConfigPanel.clientContextInstance().getModelRegistry();

    @Override
    public Component getListCellRendererComponent(
        JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
        return super.getListCellRendererComponent(
            list, displayName(value), index, isSelected, cellHasFocus);
    }

    
    private Object displayName(Object value)
    {
        // Non-String values and empty ids skip the lookup. For example, an id "m1" with no
        // registered name renders as "m1" itself.
        String id = (value instanceof String) ? (String) value : null;
        String name = StringUtils.isNotEmpty(id)
            ? modelNames.getDisplayName(id)
            : null;
        return StringUtils.isNotEmpty(name)
            ? name
            : value;
    
    }
}
