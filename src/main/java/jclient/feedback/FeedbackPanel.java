package jclient.feedback;

import java.util.Properties;

/** The panel the feedback form shows in: a web page or a native form. */
public interface FeedbackPanel {

    void setFontSize( int size);

    /** The values the form is filled with (user, version, ...). */
    void setProperties( Properties properties);

    /** Starts the panel. */
    void start();

    /** Loads the feedback page. */
    void loadUrl();

    /** Releases the page; the panel shows nothing afterwards. */
    void destroy();
}
