/*
 * Table header whose updateUI installs a new WriteOptionsHeaderUI for itself each time; it keeps a
 * ThreadStateGuard as its owner.
 */
package feature.optionhedger.write;

import jtable.basic.CustomTableHeader;

class WriteOptionsTable extends CustomTableHeader {
    final ThreadStateGuard owner;

    WriteOptionsTable(ThreadStateGuard owner) {
        this.owner = owner;
    }

    @Override
    public void updateUI() {
        setUI(new WriteOptionsHeaderUI(this));
    }
}
