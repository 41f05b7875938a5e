package feature.calendars.json;

import java.util.List;

import feature.json.JsonField;

/** Settings sent with the metadata: whether the load is a summary and the extra data flags asked. */
public class ExtraSettings {

    @JsonField(name = "summary")
    private boolean summary;

    @JsonField(name = "extraDataFlags")
    private List<String> extraDataFlags;

    public boolean isSummary() {
        return summary;
    }

    public void setSummary(boolean summary) {
        this.summary = summary;
    }

    public List<String> getExtraDataFlags() {
        return extraDataFlags;
    }

    public void setExtraDataFlags(List<String> extraDataFlags) {
        this.extraDataFlags = extraDataFlags;
    }
}
