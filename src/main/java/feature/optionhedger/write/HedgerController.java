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
    /** The group the writer covers, built from the last snapshot; null before one arrived. */
    private talrenex.ChameleonGroup group;
    /** The account the writer covers; null while it covers a group. */
    private talrenex.ChameleonAccount account;
    /** Ids of the snapshot items the writer covers. */
    private java.util.Set<String> ids = new java.util.LinkedHashSet<>();

    public HedgerController(GroupFrame window, HedgeRowTable table, Object dialogContext) {
        this.window = window;
        this.table = table;
        this.dialogContext = dialogContext;
    }

    /** The session the writer's orders and contracts come from. */
    static jclient.ClientContext clientContext() {
        return jclient.ClientContext.getInstance();
    }

    static GroupFrame getWindow(HedgerController writer) {
        return writer.window;
    }

    static HedgeRowTable getTable(HedgerController writer) {
        return writer.table;
    }

    static talrenex.ChameleonGroup getGroup(HedgerController writer) {
        return writer.group;
    }

    static void setGroup(HedgerController writer, talrenex.ChameleonGroup group) {
        writer.group = group;
    }

    static talrenex.ChameleonAccount getAccount(HedgerController writer) {
        return writer.account;
    }

    static void setAccount(HedgerController writer, talrenex.ChameleonAccount account) {
        writer.account = account;
    }

    static java.util.Set<String> getIds(HedgerController writer) {
        return writer.ids;
    }

    static void setIds(HedgerController writer, java.util.Set<String> ids) {
        writer.ids = ids;
    }

    /** What the option dialogs are placed over: the given context, else the table. */
    static Object getDialogContext(HedgerController writer) {
        return writer.dialogContext != null ? writer.dialogContext : writer.table;
    }
}
