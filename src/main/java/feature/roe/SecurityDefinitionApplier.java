/*
 * With the guard on, applies the model's current definition to the panel, or clears the panel when
 * there is none. With the guard off, the panel's definition is always cleared.
 */
package feature.roe;

import jsecdef.DerivativeCacheEntry;

class SecurityDefinitionApplier implements Runnable {
    final OrderPanel panel;

    SecurityDefinitionApplier(final OrderPanel panel) {
        this.panel = panel;
    }

    public void run() {
        boolean guard = OrderPanel.isActive();
        final DerivativeCacheEntry definition = OrderPanel.getDefinitionModel(this.panel).getDefinition();
        if (guard) {
            if (definition == null) {
                OrderPanel.clearDefinition(this.panel);
                return;
            }
            OrderPanel.applyDefinition(this.panel, definition);
        }
        if (guard) return;
        OrderPanel.clearDefinition(this.panel);
    }
}
