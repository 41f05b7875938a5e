package feature.optionhedger.write;

import feature.group.GroupFrame;

/**
 * The option writer: the window it is shown in, its table of hedge rows, and the context the
 * option dialogs open over. The row actions reach them through the static accessors.
 */
public class HedgerController {
    private final GroupFrame window;
    private final HedgeRowTable table;
    private final Object dialogContext;

    public HedgerController(GroupFrame window, HedgeRowTable table, Object dialogContext) {
        this.window = window;
        this.table = table;
        this.dialogContext = dialogContext;
    }

    static GroupFrame getWindow(HedgerController writer) {
        return writer.window;
    }

    static HedgeRowTable getTable(HedgerController writer) {
        return writer.table;
    }

    /** What the option dialogs are placed over: the given context, else the table. */
    static Object getDialogContext(HedgerController writer) {
        return writer.dialogContext != null ? writer.dialogContext : writer.table;
    }
}
