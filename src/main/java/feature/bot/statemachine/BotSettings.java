package feature.bot.statemachine;

import jclient.ClientContext;
import jclient.User;
import jclient.record.SnapshotDataPermissions;

/**
 * The session settings the bot reads: what market data a user may see, which decides whether the
 * bot offers a snapshot of a quote.
 */
public class BotSettings {

    private final ClientContext session;

    public BotSettings(ClientContext aSession) {
        this.session = aSession;
    }

    /** The session the settings are read from. */
    public ClientContext getClient() {
        return session;
    }

    /**
     * The market data permission of the user: snapshots only while the session asks for
     * snapshots, IRRELEVANT for no user or when streaming data applies.
     */
    public SnapshotDataPermissions getUserSettings(User aUser) {
        if (aUser == null || !aUser.hasName()) {
            return SnapshotDataPermissions.IRRELEVANT;
        }
        return session.getSnapshotSettings().isEnabled() ? SnapshotDataPermissions.SNAPSHOT : SnapshotDataPermissions.REALTIME_TOP;
    }
}
