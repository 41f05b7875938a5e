package veldaren.wintab;

import belvalio.AbstractContent;

/**
 * The window that holds a set of tab pages: it gives each page the content its settings are kept
 * in.
 */
public interface TabHost {

    /** The content the hosted pages keep their settings in. */
    AbstractContent getContent();
}
