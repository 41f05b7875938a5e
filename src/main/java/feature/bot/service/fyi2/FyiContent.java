package feature.bot.service.fyi2;

import feature.bot.ui.template.natives.NativeWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * The content of one FYI notification as the bot shows it: its id, type and score, where its data
 * comes from, a summary and a details section (each a header, a subheader and widgets in order),
 * and the items of the context it leads to.
 */
public class FyiContent {
    private String sourceId;
    private long id;
    private double score;
    private String type;
    private FyiOriginationMetadata metadata;
    private String summaryHeader;
    private String summarySubheader;
    private String detailsHeader;
    private String detailsSubheader;
    private final List<NativeWidget> summary = new ArrayList<>();
    private final List<NativeWidget> details = new ArrayList<>();
    private final List<FyiContextItem> nextContext = new ArrayList<>();

    /** The id of the notification the content was built from. */
    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /** How high the notification ranks; higher first. */
    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /** Where the data comes from; null when the notification has no meta section. */
    public FyiOriginationMetadata getMetadata() {
        return metadata;
    }

    public void setMetadata(FyiOriginationMetadata metadata) {
        this.metadata = metadata;
    }

    public String getSummaryHeader() {
        return summaryHeader;
    }

    public void setSummaryHeader(String summaryHeader) {
        this.summaryHeader = summaryHeader;
    }

    public String getSummarySubheader() {
        return summarySubheader;
    }

    public void setSummarySubheader(String summarySubheader) {
        this.summarySubheader = summarySubheader;
    }

    public String getDetailsHeader() {
        return detailsHeader;
    }

    public void setDetailsHeader(String detailsHeader) {
        this.detailsHeader = detailsHeader;
    }

    public String getDetailsSubheader() {
        return detailsSubheader;
    }

    public void setDetailsSubheader(String detailsSubheader) {
        this.detailsSubheader = detailsSubheader;
    }

    /** The widgets of the summary (true) or of the details (false); add to the list to extend it. */
    public List<NativeWidget> getContent(boolean summarySection) {
        return summarySection ? summary : details;
    }

    /** The items of the context the notification leads to; add to the list to extend it. */
    public List<FyiContextItem> getNextContext() {
        return nextContext;
    }

    @Override
    public String toString() {
        return "FYI " + id + " (" + type + ", score " + score + ")";
    }
}
