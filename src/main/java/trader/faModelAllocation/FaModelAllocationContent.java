package trader.faModelAllocation;

import belvalio.AbstractContent;
import belvalio.ContentCopySettings;

/**
 * The saved content of the allocation window: the investment type and basket the window showed.
 */
public class FaModelAllocationContent extends AbstractContent {
    private static final long serialVersionUID = 1L;

    private String investmentType;
    private String basketName;

    public String getInvestmentType() {
        return investmentType;
    }

    public void setInvestmentType(String investmentType) {
        this.investmentType = investmentType;
    }

    public String getBasketName() {
        return basketName;
    }

    public void setBasketName(String basketName) {
        this.basketName = basketName;
    }

    /** Allocation windows are not copied with a layout: their basket belongs to the session. */
    @Override
    public ContentCopySettings getCopySettings() {
        return ContentCopySettings.DO_NOT_COPY;
    }
}
