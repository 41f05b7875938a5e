package talnozo;

/**
* Steps a value shown as text, e.g. when the mouse wheel turns over an editor.
**/
public interface IncProcessor
{
    /** The value moved by change steps (negative steps down); the text unchanged when it is no value */
    String increment(String value, int change);
}
