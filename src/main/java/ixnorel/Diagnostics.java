package ixnorel;

/**
 * One precaution raised for an order: the id, title and text of the message that states it.
 */
public final class Diagnostics {
    private final int id;
    private final String title;
    private final String text;

    private Diagnostics(int id, String title, String text) {
        this.id = id;
        this.title = title;
        this.text = text;
    }

    public static Diagnostics of(int id, String title, String text) {
        return new Diagnostics(id, title, text);
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return id + ": " + title;
    }
}
