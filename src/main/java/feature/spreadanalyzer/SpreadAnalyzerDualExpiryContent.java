package feature.spreadanalyzer;

import belvalio.AbstractContent;
import belvalio.ContentCopySettings;

import feature.font.FontType;
import feature.performance.PerformanceDetailsTask;

import jclient.Contract2;

/**
 * The saved content of a spread analyzer window that compares two expiries of the contract of a
 * performance task.
 */
public class SpreadAnalyzerDualExpiryContent extends AbstractContent {
    private static final long serialVersionUID = 1L;

    private transient PerformanceDetailsTask task;
    private transient FontType fontType;
    private int contractId;
    private String symbol;

    /** Binds the content to the task's contract, shown in the font. */
    public void a(PerformanceDetailsTask task, FontType fontType) {
        this.task = task;
        this.fontType = fontType;
        Contract2 contract = task.b();
        this.contractId = contract.getConid();
        this.symbol = contract.getSymbol();
        setFont(fontType.font());
    }

    public PerformanceDetailsTask getTask() {
        return task;
    }

    public FontType getFontType() {
        return fontType;
    }

    public int getContractId() {
        return contractId;
    }

    public String getSymbol() {
        return symbol;
    }

    @Override
    public ContentCopySettings getCopySettings() {
        return ContentCopySettings.DO_NOT_COPY;
    }
}
