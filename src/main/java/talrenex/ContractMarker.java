package talrenex;

import trader.common.tag.Tags;

/**
 * Marks the row of a group exercise that stands for the delivered contract: the cash row whose
 * size and contract the exercise row shows.
 */
class ContractMarker {
    private final DataRow row;
    private final String text;
    private final String detail;

    ContractMarker(DataRow row, String text, String detail) {
        this.row = row;
        this.text = text == null ? "" : text;
        this.detail = detail;
    }

    /** The title shown on marked rows. */
    static String title() {
        return Tags.CONTRACT.getText();
    }

    /** The data row that stands for the contract. */
    DataRow getRow() {
        return row;
    }

    /** The text shown in place of the row's action. */
    String getText() {
        return text;
    }

    /** Extra text about the marker; null when there is none. */
    String getDetail() {
        return detail;
    }
}
