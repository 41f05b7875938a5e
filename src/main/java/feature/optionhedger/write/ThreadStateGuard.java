package feature.optionhedger.write;

import javax.swing.table.JTableHeader;

/**
 * The option writer's rows table with its own header, which keeps the writer's header UI across
 * look-and-feel changes.
 */
class ThreadStateGuard extends HedgeRowTable {

    ThreadStateGuard() {
        super();
    }

    @Override
    protected JTableHeader createDefaultTableHeader() {
        return new WriteOptionsTable(this);
    }
}
