/*
 * A KeyHandler bound to a VirtualFilter that also serves as a DividendsSplitsKey, so
 * setFieldEnabled simply enables or disables this component.
 */
package scanner.filter;

import veldaren.KeyHandler;

final class VirtualFilterCheckBox extends KeyHandler implements DividendsSplitsKey {
    final VirtualFilter filter;

    private VirtualFilterCheckBox(VirtualFilter filter) {
        super();
        this.filter = filter;
    }

    @Override
    public void setFieldEnabled(boolean flag) {
        setEnabled(flag);
    }

    VirtualFilterCheckBox(VirtualFilter x0, OkAction okaction) {
        this(x0);
    }
}
