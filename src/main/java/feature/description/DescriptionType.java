package feature.description;

/**
 * The form a contract description is built in, for callers that ask a contract to describe
 * itself or sort by a described value. DEFAULT is the standard form.
 */
public enum DescriptionType {
    DEFAULT
}
