package feature.rss.topnews;

/**
 * A top news window with settings of its own that shows no feed yet, or the placeholder opened
 * while Top News is disabled. Its title is the one given, or none.
 */
public class BlankTopNewsTab extends TopNewsTab {

    private final String title;

    public BlankTopNewsTab(TopNewsContent content, String title) {
        super(content);
        this.title = title;
    }

    @Override
    public String getTitle() {
        return title;
    }
}
