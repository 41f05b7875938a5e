package talrenex;

import java.io.File;

/** The report file of one marker within a report file store. */
public class ReportSubStore {
    private final ReportFileStore owner;
    private final String marker;

    ReportSubStore(ReportFileStore owner, String marker) {
        this.owner = owner;
        this.marker = marker;
    }

    public ReportFileStore getOwner() { return owner; }

    public String getMarker() { return marker; }

    public String getFileName() { return owner.buildFileName(marker); }

    /** The file's path in the session directory; empty when the store can't be used. */
    public String getFilePath() { return owner.getFilePath(marker); }

    /** True when the file has been written. */
    public boolean exists() {
        String path = getFilePath();
        return path != null && !path.isEmpty() && new File(path).isFile();
    }

    @Override
    public String toString() { return getFileName(); }
}
