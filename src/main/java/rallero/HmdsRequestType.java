package rallero;

/**
 * The kinds of requests sent to the historical data farm, each with the request type name the
 * farm knows it by.
 */
public enum HmdsRequestType {
    HISTORY_REQUEST("HistoryRequest"),
    HISTORY_CANCEL("HistoryCancel"),
    CON_ADJ_REQUEST("ContractAdjustmentsRequest"),
    CON_ADJ_CANCEL("ContractAdjustmentsCancel");

    private final String typeName;

    HmdsRequestType(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeName() {
        return typeName;
    }

    public boolean isCancel() {
        return name().endsWith("_CANCEL");
    }
}
