package jclient;

/** Something that shows data and can be told to show it again. */
public interface RefreshTarget {

    /** Reloads or redraws what it shows. */
    void refresh();
}
