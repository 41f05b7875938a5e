package feature.date;

/**
 * Puts the caret of a time part field at a position once the field has taken focus.
 */
class FocusRequest implements Runnable {
    final DateTextField field;
    final int position;

    FocusRequest(DateTextField field, int position) {
        this.field = field;
        this.position = position;
    }

    @Override
    public void run() {
        // Clamped to the text, so position 2 still works on a field showing a single digit.
        int length = this.field.getDocument().getLength();
        this.field.setCaretPosition(Math.max(0, Math.min(this.position, length)));
    }
}
