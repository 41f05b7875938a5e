package feature.configure.panels.generic;

/**
 * Told the new value of a settings input each time it changes; null when the input holds no
 * valid value.
 */
public interface ClearingHandler
{
   void valueChanged(Object value);
}
