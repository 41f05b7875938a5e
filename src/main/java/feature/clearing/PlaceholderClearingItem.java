package feature.clearing;

/**
 * A row of the clearing list that stands for an action rather than an account: its kind picks
 * the button the row shows (10 the first, 15 the second, 25 the third) and its base label is the
 * text the row is drawn with.
 */
public class PlaceholderClearingItem extends ClearingItem {

    public static final int KIND_TEN = 10;
    public static final int KIND_FIFTEEN = 15;
    public static final int KIND_TWENTY_FIVE = 25;

    private final int placeholderKind;
    private final String baseLabel;

    public PlaceholderClearingItem(int kind, String baseLabel) {
        super(null, false, false);
        this.placeholderKind = kind;
        this.baseLabel = baseLabel;
        setLabel(baseLabel);
        setSelectable(false);
    }

    public String getBaseLabel() {
        return baseLabel;
    }

    public boolean isKindTen() {
        return placeholderKind == KIND_TEN;
    }

    public boolean isKindFifteen() {
        return placeholderKind == KIND_FIFTEEN;
    }

    public boolean isKindTwentyFive() {
        return placeholderKind == KIND_TWENTY_FIVE;
    }
}
