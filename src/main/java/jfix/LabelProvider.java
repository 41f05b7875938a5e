package jfix;

import java.util.List;

/**
 * Supplies the labels a client query lists, and whether separators go between them.
 */
public interface LabelProvider {

    List<String> getLabels();

    /** Whether each label but the last is followed by a separator. */
    boolean hasSeparator();
}
