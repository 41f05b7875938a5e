/*
 * Base for report stores that map a marker to a file in the session user directory. The
 * constructor fixes the on-disk name, and getActiveName returns it or the plain base name
 * depending on isZipped. getFilePath resolves that name with the prefixed marker, unless a
 * subclass reports the store unusable, in which case it returns an empty string. Sub-stores are
 * created on first request and cached per marker.
 */
package talrenex;

import java.util.HashMap;
import java.util.Map;

import jclient.ClientContext;
import jclient.login.UserDirUsage;
import jutils.StringUtils;
import twslaunch.iserver.TranslationContext;
import twslaunch.jclient.login.LoginInfo;
import twslaunch.belvalio.LoginSettings;
import twslaunch.jutils.StreamUtils;

public abstract class ReportFileStore {
    private final String baseName;
    private final String fileName;
    private final String prefix;
    private final Map<String, ReportSubStore> subStores;

    public String getActiveName() {
        return OrderExecution.getInitState() == null && this.isZipped() ? this.fileName : this.baseName;
    }

    ReportFileStore(String prefix, String baseName) {
        this.prefix = prefix;
        this.baseName = baseName;
        // Login info is read only when no translation context is active. An encrypted login turns
        // base name "trades" into "trades.<fileTag>.gz.ibenc".
        LoginInfo info = !TranslationContext.get().isActive() ? LoginSettings.loginInfo() : null;
        String name = baseName;
        if (OrderExecution.getInitState() != null || info != null) {
            if (info.isEncrypted()) {
                name = (new StringBuilder()).append(baseName).append(".").append(info.fileTag()).append(".gz.ibenc").toString();
            } else {
                name = baseName;
            }
        }

        this.fileName = name;
        this.subStores = new HashMap();
    }

    ReportFileStore(String baseName) {
        this(StringUtils.EMPTY, baseName);
    }

    public String buildFileName(String marker) {
        // Example: prefix empty, marker "x", base name "trades" gives "x.trades".
        return this.prefix + marker + "." + this.baseName;
    }

    public ReportSubStore getSubStore(String marker) {
        ReportSubStore store = this.subStores.get(marker);
        // With a non-null init state, an uncached marker yields null instead of a new sub-store.
        if (OrderExecution.getInitState() == null && store == null) {
            store = new ReportSubStore(this, marker);
            this.subStores.put(marker, store);
        }

        return store;
    }

    public String getFilePath(String marker) {
        return OrderExecution.getInitState() == null && !this.isUsable() ? StringUtils.EMPTY : StreamUtils.resolvePath(this.getActiveName(), this.prefix + marker, this.getSessionDir(), false);
    }

    public String getSessionDir() {
        return ClientContext.instance().userDirs().pathFor(UserDirUsage.SESSION);
    }

    protected boolean isUsable() {
        return ModeFlags.isStorageEnabled();
    }

    public abstract String getQueryPrefix(String indexName);

    protected boolean isSharedFile() {
        return true;
    }

    protected boolean isZipped() {
        return LoginSettings.loginInfo().isEncrypted();
    }
}
