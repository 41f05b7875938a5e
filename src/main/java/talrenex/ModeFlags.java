package talrenex;

import java.io.File;

import jclient.ClientContext;
import jclient.login.UserDirUsage;
import jutils.StringUtils;

/** Whether this session may keep report files on disk. */
public class ModeFlags {
    /** The contract a data row shows. */
    public static jclient.Contract2 contractOf(DataRow row) { return row == null ? jclient.Contract2.NONE : row.getContract(); }


    private static final org.apache.logging.log4j.Logger LOG = org.apache.logging.log4j.LogManager.getLogger(ModeFlags.class);
    /** The session and the log of the report manager. */
    static ClientContext client() { return ClientContext.instance(); }
    static org.apache.logging.log4j.Logger log() { return LOG; }
    static org.apache.logging.log4j.Logger getLogger() { return LOG; }
    /** The quantity filled so far of the order, as the session's order registry knows it; unset for an unknown order. */
    static talnozo.Fraction filledFraction(ModeFlags flags, OrderKey ref) { jclient.Order o = client().orders().find(ref.getOrderId()); return o == null ? talnozo.Fraction.UNSET : o.getFilled(); }

    /** Whether reports are kept on disk: the session keeps a directory and is not in memory only. */
    public static boolean isPersistenceEnabled() { return isStorageEnabled() && !client().isInMemoryOnly(); }
    public static boolean isWriteEnabled() { return isPersistenceEnabled(); }
    /** Flags, tracking and names of report rows, as the rows hold them. */
    public static boolean isFlagged(DataRow row) { return row != null && row.isFlagged(); }
    public static boolean isTracked(DataRow row) { return row != null && row.isTracked(); }
    public static boolean isResolved(DataRow row) { return row != null && !jclient.Contract2.isUnset(row.getContract()); }
    public static boolean isComboTransfer(DataRow row) { return row != null && row.isTransfer() && row.isCombo(); }
    public static String getDisplayName(DataRow row) { return row == null ? "" : row.getContractName(); }

    /** Reports are stored only where the session has a directory of its own to hold them. */
    static boolean isStorageEnabled() {
        String dir = ClientContext.instance().userDirs().pathFor(UserDirUsage.SESSION);
        return StringUtils.isNotEmpty(dir) && new File(dir).isDirectory();
    }
}
