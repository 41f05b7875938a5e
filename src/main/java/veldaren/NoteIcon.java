package veldaren;

import ji18n.Language;

/**
 * A marker shown next to details that have a note; its tooltip says notes are available.
 */
public class NoteIcon extends TipComponent {

    private static final String NOTE_KEY = "Note";

    protected NoteIcon(String text) {
        super(text);
    }

    public static NoteIcon create() {
        return new NoteIcon(Language.get(NOTE_KEY));
    }
}
