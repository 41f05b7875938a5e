package jalrotor.base;

/** The settings of one account page: the key they are kept under and its switched-on sections. */
public class PageSettings {

    private final String key;
    private final PageSections sections = new PageSections();

    public PageSettings(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public PageSections getSections() {
        return sections;
    }
}
