package jalvatra.trading;

/**
 * A risk portfolio of the combo panel: the portfolio name it stands for, the account it is
 * assigned to and whether its positions are translated automatically.
 */
public class MoveRangeDocumentListener {

    private final String name;
    private volatile Integer accountId;
    private volatile Boolean autoTranslation = Boolean.FALSE;

    public MoveRangeDocumentListener(String name, Integer accountId) {
        this.name = name;
        this.accountId = accountId;
    }

    public String getName() {
        return name;
    }

    /** The id of the account the portfolio is assigned to. */
    public Integer getAccountId() {
        return accountId;
    }

    void setAccountId(Integer accountId) {
        this.accountId = accountId;
    }

    /** Whether the positions are translated automatically; a null flag counts as off. */
    public Boolean getAutoTranslation() {
        return autoTranslation;
    }

    public void setAutoTranslation(Boolean autoTranslation) {
        this.autoTranslation = autoTranslation == null ? Boolean.FALSE : autoTranslation;
    }
}
