package feature.search.recorder;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import feature.search.ExcludeItem;
import feature.search.SearchQuery;

/**
 * One search of the recorder for an entry: what is searched for, the query it belongs to, the
 * parents it may move on to and the observer told of hits and of the end of the search.
 */
public class RecorderSearch {

    /** Told of what a search of the recorder finds, and when it ends without more hits. */
    public interface Observer {

        /** The entry was found at the item. */
        void onRecorded(SearchDBRow row, ExcludeItem item);

        /** The search ended. */
        void onCompleted();
    }

    final SearchDBRow target;
    private final Observer observer;
    private final ArParent parent;
    private ArParent visitedParent;
    private SearchQuery query;

    public RecorderSearch(SearchDBRow target, SearchQuery query, ArParent parent, Observer observer) {
        this.target = target;
        this.query = query;
        this.parent = parent == null ? new ArParent() : parent;
        this.observer = observer;
    }

    /** Searches the component for the entry on the event thread, moving on to the parents when nothing is found. */
    public void search(JComponent component) {
        SwingUtilities.invokeLater(new ComponentRecorderTask(this, component));
    }

    /** Searches the component for the query, which the search then belongs to. */
    void search(SearchQuery query, JComponent component) {
        this.query = query;
        search(component);
    }

    static Observer getObserver(RecorderSearch owner) {
        return owner.observer;
    }

    static ArParent getParent(RecorderSearch owner) {
        return owner.parent;
    }

    /** The parents already searched; null before the search moved on to them. */
    static ArParent getVisitedParent(RecorderSearch owner) {
        return owner.visitedParent;
    }

    static void setVisitedParent(RecorderSearch owner, ArParent visited) {
        owner.visitedParent = visited;
    }

    static SearchQuery getQuery(RecorderSearch owner) {
        return owner.query;
    }
}
