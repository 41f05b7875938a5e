package jclient.page;

/** A page view that can reload its rows, e.g. when its page comes to the front again. */
public interface RefreshablePage {

    void refresh();
}
