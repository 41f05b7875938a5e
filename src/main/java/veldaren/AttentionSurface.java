package veldaren;

/**
 * The visible part of a popup message: the text it shows, whether it is shown as a splash (a
 * short-lived note that goes away by itself), and showing it.
 */
public interface AttentionSurface {

    void setMessage(String message);

    void setSplash(boolean splash);

    /** Shows the surface with its current message. */
    void display();
}
