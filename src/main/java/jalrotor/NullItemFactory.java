package jalrotor;

import ji18n.Language;

/**
 * Rows without a value read as "None", so the empty choice can be seen in the list; the others as
 * the next factory says, or as their value's own text.
 */
final class NullItemFactory implements ItemFactory {
    private final ItemFactory next;

    NullItemFactory(ItemFactory next) {
        this.next = next;
    }

    @Override
    public String describe(Object value) {
        if (value == null) {
            return Language.get("None");
        }
        return next != null ? next.describe(value) : String.valueOf(value);
    }
}
