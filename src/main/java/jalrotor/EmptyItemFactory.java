package jalrotor;

/**
 * Rows without a value read as empty text; the others as the next factory says, or as their value's
 * own text when there is none.
 */
final class EmptyItemFactory implements ItemFactory {
    private final ItemFactory next;

    EmptyItemFactory(ItemFactory next) {
        this.next = next;
    }

    @Override
    public String describe(Object value) {
        if (value == null) {
            return "";
        }
        return next != null ? next.describe(value) : String.valueOf(value);
    }
}
