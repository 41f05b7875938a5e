package jclient;

/**
 * The profile the user works in: its name and the title of the main window it sets.
 */
public class UserProfile {

    private final TitleModel titleModel = new TitleModel();
    private volatile String name;

    public UserProfile( String name) {
        this.name = name == null ? "" : name;
    }

    public String getName() {
        return name;
    }

    public void setName( String name) {
        this.name = name == null ? "" : name;
    }

    public TitleModel getTitleModel() {
        return titleModel;
    }
}
