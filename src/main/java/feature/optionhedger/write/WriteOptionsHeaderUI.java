package feature.optionhedger.write;

import javax.swing.JComponent;

import veldaren.plaf.JtsLFTableHeaderUI;

/**
 * Header UI of the option writer's table: the look-and-feel header drawn for the header it is
 * made for, with the header's own column model.
 */
final class WriteOptionsHeaderUI extends JtsLFTableHeaderUI {

    private final WriteOptionsTable owner;

    WriteOptionsHeaderUI(WriteOptionsTable owner) {
        this.owner = owner;
    }

    /** Installs on the header it was made for only; another component keeps its own UI. */
    @Override
    public void installUI(JComponent c) {
        if (c == owner) {
            super.installUI(c);
        }
    }

    @Override
    public void uninstallUI(JComponent c) {
        if (c == owner) {
            super.uninstallUI(c);
        }
    }
}
