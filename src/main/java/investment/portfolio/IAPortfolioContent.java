package investment.portfolio;

import ia.portfolio.manualrestore.ManualRestorable;

import java.awt.Window;
import java.io.File;

import belvalio.ContentCopySettings;
import belvalio.DefaultContent;

import calvarel.ia.PortfolioAnalysisIf;

import trader.common.AppMode;
import trader.tab.ActivatableContainer;

/**
 * Base content for portfolio windows. By default it is not file based, not saveable and not
 * loading, has no paths or display name, and its hooks do nothing.
 */
public abstract class IAPortfolioContent extends DefaultContent implements ManualRestorable {
    public Window getWindow() {
        return this.window;
    }
    /**
     * transient excludes the window from Java serialization.
     */
    private final transient Window window;

    public abstract PortfolioAnalysisIf getAnalysis();

    public abstract boolean isDetached();

    protected IAPortfolioContent() {
        this(null);
    }

    protected IAPortfolioContent(Window iwindow) {
        this.window = iwindow;
    }

    public AppMode createContext() {
        return new PortfolioAppMode();
    }

    @Override
    public void restorePanel(int nTicker, ActivatableContainer panel) {
        // The panel must be a PortfolioAnalysisWindow. Any other container throws
        // ClassCastException.
        getOwner().getDesktop().getRestoreManager().attach((PortfolioAnalysisWindow) panel, this);
    }

    /** The frame of the client whose settings the portfolio windows share. */
    protected PortfolioDesktop getClientFrame() {
        return PortfolioDesktop.getInstance();
    }

    /** How the content is copied with its window; by default as every content of its kind. */
    public ContentCopySettings getContentCopySettings() {
        return getCopySettings();
    }

    /** The key of the tag the window shows for the content; none by default. */
    public String getTag() {
        return null;
    }

    /** The desktop owning the portfolio windows the content is restored into. */
    protected PortfolioDesktop getOwner() {
        return PortfolioDesktop.getInstance();
    }

    public boolean isLoading() {
        return false;
    }

    public boolean isFileBased() {
        return false;
    }

    @Override
    public boolean needsManualRestore() {
        return false;
    }

    public boolean isSaveable() {
        return false;
    }

    // set when the content could not be loaded or opened; such content is dropped from the layout
    private transient boolean failed;
    // set once the content's portfolio was saved to its file
    private transient boolean saved;

    public boolean isFailed() {
        return failed;
    }

    public void markFailed() {
        failed = true;
    }

    public boolean isSaved() {
        return saved;
    }

    public void markSaved() {
        saved = true;
    }

    /**
     * With flag zero, content is valid exactly when it has not failed.
     */
    public boolean isValid() {
        int i = ConfigurationFilter.primaryFlag();
        boolean z = isFailed();
        if (i == 0) {
            z = !z;
        }
        return z;
    }

    public void enableFileLoad() {
    }

    public void onRelease() {
    }

    public void onValueChange(String entity, String newValue) {
    }

    public void prepare() {
    }

    public String getLoadPath() {
        return null;
    }

    public String getSavePath() {
        return null;
    }

    public String getDisplayName() {
        return null;
    }

    /** The portfolio file the content was loaded from or saves to; null for content without a file. */
    private String contentFileName;
    private transient volatile boolean released;

    /** Points the content at the portfolio file it loads from and saves to. */
    public void setFileName(String fileName) {
        contentFileName = fileName;
    }

    public String getFileName() {
        return contentFileName;
    }

    /** Whether a saved content can come back as a new, unsaved what-if; only what-if content can. */
    public boolean canRestoreToNew() {
        return false;
    }

    /** Lets go of the content's window state; the content is not shown again. */
    public void release() {
        released = true;
        onRelease();
    }

    public boolean isReleased() {
        return released;
    }

    /** The title the content's window shows; the display name unless the content knows better. */
    public String getDisplayTitle() {
        return getDisplayName();
    }

    /** The portfolio name a file path stands for: its file name without folders and extension. */
    protected static String extractName(String fileName) {
        if (fileName == null) {
            return null;
        }
        String name = new File(fileName).getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * A null name returns false without touching the file system. With a nonzero flag a directory
     * is rejected. With flag zero any existing path counts.
     */
    protected static boolean isExistingFile(String fileName) {
        File file;
        int i = ConfigurationFilter.secondaryFlag();
        if (fileName == null) {
            return false;
        }
        boolean z = (file = new File(fileName)).exists();
        if (i != 0 && z) {
            z = file.isFile();
        }
        if (i == 0) {
            return z;
        }
        if (!z) {
            return false;
        }
        return true;
    }
}
