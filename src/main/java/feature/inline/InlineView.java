package feature.inline;

/**
 * The view an inline editor is shown in, as the editor's support sees it when it asks the user to
 * confirm.
 */
public interface InlineView {

    /** The panel the inline editor's rows are laid out in. */
    InlinePanel getPanel();
}
