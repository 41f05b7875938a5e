package jalrotor.base;

/**
 * The look a page's content is shown with: the default one, or a named one (e.g. expanded rows)
 * whose name the page's status line shows.
 */
public class PageAppearance {

    private final PageModel page;
    private String name;

    PageAppearance(PageModel page) {
        this.page = page;
    }

    /** Shows the content with the named look; its name is shown on the page's status line. */
    public void apply(String name) {
        if (name == null || name.isEmpty()) {
            applyDefault();
            return;
        }
        this.name = name;
        page.getStatusPanel().show(name);
    }

    /** Shows the content with the default look; the status line is hidden. */
    public void applyDefault() {
        name = null;
        page.getStatusPanel().hide();
    }

    /** The name of the look applied; null for the default look. */
    public String getName() {
        return name;
    }

    public boolean isDefault() {
        return name == null;
    }
}
