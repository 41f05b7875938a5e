/*
 * Holds a what-if portfolio analysis, built either from a file name or from an existing analysis.
 * Which of m_fileName and m_autosavedFileName are set determines a WhatifContentState. That state
 * drives lazy loading in getAnalysis, the isFileBased, canRestoreToNew and isSaveable answers, and
 * the checks in isValid. onValueChange records the autosave file and display name, while prepare
 * and onRelease may forget them. release drops the analysis and marks the content as released for
 * good.
 */
package investment.portfolio;

import app.portfolio.AppContext;
import app.portfolio.ExposurePortfolio;
import app.portfolio.PortfolioBuilder;

import java.awt.Window;
import java.io.File;

import jutils.StringUtils;

import calvarel.ia.PortfolioAnalysisIf;

import trader.common.tag.Tags;

public class WhatifPortfolioContent extends IAPortfolioContent {
    /**
     * The path the analysis is loaded from; null for content created from an analysis.
     */
    private String m_fileName;
    /**
     * The path returned by getSavePath, set through onValueChange.
     */
    private String m_autosavedFileName;
    /**
     * The display name, also used as the portfolio name when restoring from the autosave file.
     */
    private String m_originalName;
    /**
     * Volatile so an analysis loaded on one thread is seen by others; transient so it is rebuilt
     * after deserialization.
     */
    private transient volatile PortfolioAnalysisIf analysis;
    private transient boolean discarded = false;

    @Override
    public void setFileName(String fileName) {
        m_fileName = fileName;
    }

    @SuppressWarnings("UnusedDeclaration")
    private WhatifPortfolioContent() {
    }

    private WhatifPortfolioContent(Window window, PortfolioAnalysisIf analysis, String fileName) {
        super(window);
        this.analysis = analysis;
        m_fileName = fileName;
    }

    public static WhatifPortfolioContent createFromFile(Window window, String fileName) {
        // A file-based instance starts with no analysis; getAnalysis loads it on demand.
        return new WhatifPortfolioContent(window, null, fileName);
    }

    public static WhatifPortfolioContent createFromAnalysis(Window window, PortfolioAnalysisIf pfAnalysis) {
        // An analysis-based instance has no load path, so getState reports New or NewAutosaved.
        return new WhatifPortfolioContent(window, pfAnalysis, null);
    }

    @Override
    public PortfolioAnalysisIf getAnalysis() {
        int flow = ConfigurationFilter.flowState();
        PortfolioAnalysisIf current = analysis;
        // Under flowState 0 a null analysis triggers loadAnalysis. If that returns null, the field
        // stays null and the next call tries again. Under other values the field is returned as
        // is.
        if (flow == 0) {
            if (current == null) {
                analysis = loadAnalysis();
            }
            current = analysis;
        }
        return current;
    }

    private PortfolioAnalysisIf loadAnalysis() {
        int flow = ConfigurationFilter.flowState();
        WhatifContentState state = getState();
        boolean load = state.reloadFromFile();
        // Under flow 0, the checks run in this order: reloadFromFile and loadOldAndPrompt both
        // load m_fileName, restoreToNew rebuilds from the autosave file under m_originalName, and
        // any other state gives null. Under other flow values, reloadFromFile alone decides
        // whether the autosave restore runs.
        if (flow == 0) {
            if (load) {
                return loadFromFile(m_fileName);
            }
            load = state.loadOldAndPrompt();
        }
        if (flow == 0) {
            if (load) {
                return loadFromFile(m_fileName);
            }
            load = state.restoreToNew();
        }
        if (load) {
            return loadAnalysisFromFiles(m_originalName, m_autosavedFileName);
        }
        return null;
    }

    private PortfolioAnalysisIf loadFromFile(String fileName) {
        // The same name serves as both the lookup name and the file to read.
        return loadAnalysisFromFiles(fileName, fileName);
    }

    private static PortfolioAnalysisIf loadAnalysisFromFiles(String origPfName, String reloadPfName) {
        PortfolioBuilder builder = AppContext.getInstance().getPortfolioBuilder();
        int flow = ConfigurationFilter.flowState();
        // An already-known portfolio with the original name is reused. Only when none exists,
        // under flow 0, is the reload file read and given origPfName as its name. For example,
        // ("Study", "a.xml") reuses "Study" if it is present, or else loads a.xml as "Study".
        ExposurePortfolio portfolio = builder.findPortfolio(origPfName);
        if (flow == 0 && portfolio == null) {
            portfolio = builder.loadPortfolio(new File(reloadPfName), origPfName);
        }
        return AppContext.getInstance().getAnalysisFactory().createAnalysis(portfolio);
    }

    @Override
    public boolean isDetached() {
        return false;
    }

    @Override
    public boolean isFileBased() {
        return getState().reloadFromFile();
    }

    @Override
    public boolean canRestoreToNew() {
        return getState().restoreToNew();
    }

    @Override
    public boolean isSaveable() {
        return getState().loadOldAndPrompt();
    }

    @Override
    public void onRelease() {
        // Forgets the autosave path and display name but keeps m_fileName.
        clearSavedNames();
    }

    private void clearSavedNames() {
        m_autosavedFileName = null;
        m_originalName = null;
    }

    @Override
    public String getLoadPath() {
        return m_fileName;
    }

    @Override
    public String getSavePath() {
        return m_autosavedFileName;
    }

    @Override
    public void onValueChange(String fileName, String displayName) {
        m_autosavedFileName = fileName;
        m_originalName = displayName;
    }

    @Override
    public void prepare() {
        int flag = ConfigurationFilter.flowFlag();
        // A nonzero flag keeps the autosave names when that file still exists on disk; flag 0
        // always clears them.
        if (flag != 0) {
            if (m_autosavedFileName != null && new File(m_autosavedFileName).exists()) {
                return;
            }
        }
        clearSavedNames();
    }

    private WhatifContentState getState() {
        int flow = ConfigurationFilter.flowState();
        String fileName = m_fileName;
        // Under flow 0 the state is derived as follows: no load path gives New, or NewAutosaved if
        // an autosave exists; with a load path, the autosave decides between FromFileUnchanged and
        // FromFileAutosaved. For example, m_fileName "x" with no autosave gives FromFileUnchanged.
        if (flow == 0) {
            if (fileName == null) {
                return m_autosavedFileName == null ? WhatifContentState.New : WhatifContentState.NewAutosaved;
            }
            fileName = m_autosavedFileName;
        }
        return fileName == null ? WhatifContentState.FromFileUnchanged : WhatifContentState.FromFileAutosaved;
    }

    @Override
    public String getDisplayName() {
        return m_originalName;
    }

    @Override
    public boolean isValid() {
        int flow = ConfigurationFilter.flowState();
        // Under flow 0 the base check must pass first. Then: reloadFromFile needs the load file;
        // loadOldAndPrompt needs both the load and autosave files; restoreToNew needs the autosave
        // file; any other state is valid only while an analysis is held.
        if (flow == 0) {
            if (!super.isValid()) {
                return false;
            }
        }
        WhatifContentState state = getState();
        boolean valid = state.reloadFromFile();
        if (flow == 0) {
            if (valid) {
                return isExistingFile(m_fileName);
            }
            valid = state.loadOldAndPrompt();
        }
        if (flow == 0) {
            if (valid) {
                return isExistingFile(m_fileName) && isExistingFile(m_autosavedFileName);
            }
            valid = state.restoreToNew();
        }
        if (flow == 0) {
            if (!valid) {
                return analysis != null;
            }
            valid = isExistingFile(m_autosavedFileName);
        }
        return valid;
    }

    @Override
    public void release() {
        super.release();
        // discarded is never reset, so isReleased stays true after this call.
        analysis = null;
        discarded = true;
    }

    @Override
    public boolean isReleased() {
        return discarded;
    }

    @Override
    public String toString() {
        return "WhatIfPfContent[" + m_fileName + ";" + m_originalName + ";" + m_autosavedFileName + "]";
    }

    @Override
    public String getTitle() {
        int flag = ConfigurationFilter.flowFlag();
        // The title is the WHATIF_PORTFOLIO tag text followed by the extracted name. With a
        // nonzero flag, " - name" is added only when the name is non-empty; with flag 0 the name
        // is appended directly.
        String name = extractName(m_fileName);
        StringBuilder builder = new StringBuilder().append(Tags.WHATIF_PORTFOLIO.getText());
        String suffix = name;
        if (flag != 0) {
            suffix = StringUtils.isEmpty(suffix) ? StringUtils.EMPTY : " - " + name;
        }
        return builder.append(suffix).toString();
    }
}
