package feature.ui;

import javax.swing.JComponent;

/**
 * How a tooltip target looks for the current selector state, e.g. faded with a note while a
 * feature it needs is switched off. A SelectionRegistry subclass makes one per target.
 */
public interface PatternMatch {

    /** Gives the component the look. */
    void apply(JComponent component);
}
