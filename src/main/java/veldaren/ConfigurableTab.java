package veldaren;

/**
 * A tab that can be set up again from named values, e.g. when it is restored together with a
 * side window.
 */
public interface ConfigurableTab {

    void applyParams(Params params);
}
