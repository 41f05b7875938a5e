package jclient.autohelp;

import java.util.Properties;

/** The page the automatic help shows in: a web page or a plain one. */
public interface AutoHelpPage {

    /** The values of the help request (topic, user, version, ...). */
    void applyProperties( Properties properties);

    /** Loads the help page. */
    void load();

    void setFontSize( int size);

    /** Lets go of the page and what shows it. */
    void destroy();
}
