/*
 * Update action that refreshes the owning OrderConfigPanel's status when performed.
 */
package feature.configure.order;

import veldaren.UpdateAction;

class ReloadAction extends UpdateAction
{
    final OrderConfigPanel panel;

    ReloadAction(OrderConfigPanel p_orderConfigPanel)
    {
        this.panel = p_orderConfigPanel;
    }
    
    @Override
    public void perform()
    {
        OrderConfigPanel.refreshStatus(this.panel);
    }
}
