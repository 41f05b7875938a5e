package feature.configure.data_holders.layout;

/**
 * Which of the two stored values of a settings pair a holder keeps: the primary or the secondary
 * one.
 */
public enum SwatchColorSource {
    PRIMARY,
    SECONDARY
}
