package feature.configure.panels.generic;

/** Told the new value of an input; null when the input holds no valid value. */
public interface ValueChangeListener {
    void valueChanged(Object value);
}
