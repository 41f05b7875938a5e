/*
 * Font change listener that makes its DualDateHeader refresh its fonts on every reported change;
 * the new font itself is not used.
 */
package feature.calendars.unified;

import java.awt.Font;

import jclient.FontChangeListener;

class DateHeaderFontListener implements FontChangeListener {

    final DualDateHeader owner;

    DateHeaderFontListener(DualDateHeader header) {
        super();
        owner = header;
    }

    @Override
    public void onFontChanged(Font font) {
        DualDateHeader.refreshFontsOf(owner);
    }
}
