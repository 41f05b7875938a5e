/*
 * Completion callback for OeQuantitySpinner: a true result commits with the stored flag, and any
 * other result only fires a value-changed notification.
 */
package feature.integratedticket.orderentry;

import jclient.OrderCallback;

class SelectionCallback implements OrderCallback
{
    final boolean flag;
    final OeQuantitySpinner owner;
    
    SelectionCallback(final OeQuantitySpinner owner, final boolean flag) {
        this.owner = owner;
        this.flag = flag;
    }
    
    @Override
    public void onComplete(final boolean primary) {
        if (primary) {
            OeQuantitySpinner.commitOf(this.owner, this.flag);
        }
        else {
            OeQuantitySpinner.fireValueChanged(this.owner);
        }
    }
}
