package feature.search.recorder;

/** A search window: the recorder leaves it out, so searches never find the search itself. */
public interface RecordableSearch extends SearchRecorder {
}
