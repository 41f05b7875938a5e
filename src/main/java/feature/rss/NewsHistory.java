package feature.rss;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The news the user read in this session, by the keys of their stories, oldest first. Windows
 * ask it to show read stories apart from new ones.
 */
public class NewsHistory {

    private final List<String> readKeys = Collections.synchronizedList(new ArrayList<>());

    /** The keys of the stories read, oldest first; callers add and drop keys in place. */
    public List<String> readKeys() {
        return readKeys;
    }
}
