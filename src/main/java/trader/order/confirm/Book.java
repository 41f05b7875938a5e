package trader.order.confirm;

/**
 * One line an order check reports for the confirmation of an order: the code of the finding, the
 * settings key it is filed under and the text shown to the user.
 */
public final class Book {
    private final String code;
    private final String name;
    private final String text;

    public Book(String code, String name, String text) {
        this.code = code;
        this.name = name;
        this.text = text;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return name + "=" + code;
    }
}
