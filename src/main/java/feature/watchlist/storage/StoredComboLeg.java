package feature.watchlist.storage;

import feature.json.JsonField;

/**
 * One leg of a stored combo row: the leg's contract id, its ratio and, when it has one, its
 * exchange.
 */
class StoredComboLeg {
    @JsonField(key = "id")
    private String id;
    @JsonField(key = "ratio")
    private String ratio;
    @JsonField(key = "exchange")
    private String exchange;

    String getId() {
        return id;
    }

    void setId(String id) {
        this.id = id;
    }

    String getRatio() {
        return ratio;
    }

    void setRatio(String ratio) {
        this.ratio = ratio;
    }

    String getExchange() {
        return exchange;
    }

    void setExchange(String exchange) {
        this.exchange = exchange;
    }
}
