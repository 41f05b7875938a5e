/*
 * Portfolio window content that either wraps an analysis handed in by its creator or, when built
 * from a file path, builds the analysis from that file on first request and keeps it. The
 * file-loading flag, set by the constructors or by enableFileLoad, picks between the two modes.
 * isValid and getDisplayTitle read the same file path.
 */
package investment.portfolio;

import ia.AppContext;
import ia.PortfolioModel;
import ia.PortfolioStore;

import java.awt.Window;
import java.io.File;

import jutils.StringUtils;

import calvarel.ia.PortfolioAnalysisIf;

import trader.common.tag.Tags;

public class IbisIAPortfolioContent extends IAPortfolioContent {
    /**
     * Cached analysis, null until the constructor supplies it or getAnalysis first builds it;
     * marked transient, unlike the file name and the load flag.
     */
    private transient PortfolioAnalysisIf analysis;
    private String m_fileName;
    /**
     * True when the analysis is to come from m_fileName rather than from the creator; isFileBased
     * also reports it.
     */
    private boolean m_loadFile;

    /**
     * Leaves every field at its default: no window, no file name, no analysis and loading off.
     */
    public IbisIAPortfolioContent() {
    }

    /**
     * File-backed content, whose analysis is built lazily from filePath.
     */
    public IbisIAPortfolioContent(Window iwindow, String filePath) {
        super(iwindow);
        this.m_fileName = filePath;
        this.analysis = null;
        this.m_loadFile = true;
    }

    /**
     * Wraps an analysis that already exists, so fName only names the content and is never loaded.
     */
    public IbisIAPortfolioContent(Window iwindow, PortfolioAnalysisIf a, String fName) {
        super(iwindow);
        this.analysis = a;
        this.m_fileName = fName;
        this.m_loadFile = false;
    }

    @Override
    public PortfolioAnalysisIf getAnalysis() {
        // With primaryFlag nonzero, the cached field is returned as is and nothing is loaded.
        int i = ConfigurationFilter.primaryFlag();
        PortfolioAnalysisIf portfolioAnalysisIf = this.analysis;
        if (i == 0) {
            IbisIAPortfolioContent ibisIAPortfolioContent = this;
            // Load the portfolio lazily from the file on first use
            if (portfolioAnalysisIf == null && ibisIAPortfolioContent.m_loadFile) {
                // A portfolio the store already holds under this path is reused; only a miss reads
                // the file.
                PortfolioStore store = AppContext.getInstance().getPortfolioStore();
                PortfolioModel portfolio = store.find(this.m_fileName);
                if (portfolio == null) {
                    portfolio = store.load(new File(this.m_fileName));
                }
                // The new analysis is cached, so later calls skip the store and the factory.
                return this.analysis = AppContext.getInstance().getAnalysisFactory().createAnalysis(portfolio);
            }
            portfolioAnalysisIf = ibisIAPortfolioContent.analysis;
        }
        return portfolioAnalysisIf;
    }

    @Override
    public boolean isDetached() {
        return false;
    }

    @Override
    public boolean isFileBased() {
        return this.m_loadFile;
    }

    @Override
    public void enableFileLoad() {
        // Takes effect only while analysis is null; an already cached analysis is still returned.
        this.m_loadFile = true;
    }

    @Override
    public boolean isValid() {
        // With secondaryFlag nonzero, a failed inherited check returns false, and otherwise the
        // file mode decides: file-backed content needs its file to exist, and wrapped content
        // needs a non-null analysis. With the flag zero, the inherited result alone picks which of
        // those two checks runs.
        int i = ConfigurationFilter.secondaryFlag();
        boolean isValid = super.isValid();
        if (i != 0) {
            if (!isValid) {
                return false;
            }
            isValid = isFileBased();
        }
        if (isValid) {
            // isExistingFile is false for a null path, so file mode without a name is invalid.
            if (isExistingFile(this.m_fileName)) {
                return true;
            }
            return false;
        }
        if (this.analysis == null) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "IbisPfContent[" + this.m_fileName + "," + this.m_loadFile + "]";
    }

    @Override
    public String getDisplayTitle() {
        int i = ConfigurationFilter.primaryFlag();
        String name = extractName(this.m_fileName);
        if (i == 0) {
            // Example: m_fileName "/data/Growth.pf" gives the name "Growth", and the title is the
            // tag text followed by " - Growth"; with no name, only the tag text remains. With
            // primaryFlag nonzero, the bare name is appended without the separator.
            name = StringUtils.isEmpty(name) ? StringUtils.EMPTY : " - " + name;
        }
        return Tags.IBIS_PORTFOLIO_TITLE.text() + name;
    }
}
