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

    /** Reports are stored only where the session has a directory of its own to hold them. */
    static boolean isStorageEnabled() {
        String dir = ClientContext.instance().userDirs().pathFor(UserDirUsage.SESSION);
        return StringUtils.isNotEmpty(dir) && new File(dir).isDirectory();
    }
}
