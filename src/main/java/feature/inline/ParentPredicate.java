package feature.inline;

/**
 * A part of the inline view that can find the model of the inline feature it sits in; null while
 * it is not attached to one.
 */
public interface ParentPredicate {

    InlineModel getLookup();
}
