package feature.formatter.rcpttime;

import feature.configure.ConfigurationException;

/** Told whether the receipt time format entered is valid; an invalid one comes with a message. */
public interface ValidationListener {
    void onValid();

    void onInvalid(String message) throws ConfigurationException;
}
