package feature.optionhedger.write;

import belvalio.AbstractContent;
import belvalio.ContentCopySettings;

/**
 * What the write options window works with: whether calls and puts are written. Orders are
 * created only from the content of the last refresh, so contents are compared with matches.
 */
public class WriteOptionsContent extends AbstractContent {

    private static final long serialVersionUID = 1L;

    private boolean writeCalls = true;
    private boolean writePuts = true;

    public boolean isWriteCalls() {
        return writeCalls;
    }

    public void setWriteCalls(boolean writeCalls) {
        this.writeCalls = writeCalls;
        setModified(true);
    }

    public boolean isWritePuts() {
        return writePuts;
    }

    public void setWritePuts(boolean writePuts) {
        this.writePuts = writePuts;
        setModified(true);
    }

    /** Whether the other content asks for the same sides. */
    public boolean matches(WriteOptionsContent other) {
        return other != null && other.writeCalls == writeCalls && other.writePuts == writePuts;
    }

    @Override
    public ContentCopySettings getCopySettings() {
        return ContentCopySettings.DO_NOT_COPY;
    }
}
