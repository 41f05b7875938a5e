package feature.folio.sleeveapi;

import feature.json.JsonField;

/**
 * A warning of an invest/divest reply: the contract it is about and its text.
 */
public class MouseHandler {

    @JsonField(name = "conid")
    private int conid;

    @JsonField(name = "warningText")
    private String warningText;

    /** An empty warning, filled in by the JSON reader. */
    MouseHandler() {
    }

    public MouseHandler(int conid, String warningText) {
        this.conid = conid;
        this.warningText = warningText;
    }

    public int getConid() {
        return conid;
    }

    public String getWarningText() {
        return warningText;
    }

    /** One line: conid|warning text. */
    public String describe() {
        return conid + "|" + warningText;
    }

    @Override
    public String toString() {
        return describe();
    }
}
