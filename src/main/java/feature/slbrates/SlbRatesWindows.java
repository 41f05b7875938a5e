package feature.slbrates;

import feature.group.GroupFrame;

import java.awt.Component;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import jclient.Contract2;
import jclient.JWatermark;

import pelbetec.selection.SelectionContext;

import trader.common.ui.ContentWindows;
import trader.common.ui.WatermarkHolder;

/**
 * The securities lending rates windows of the session: opens a window showing the fee rates of a
 * contract and keeps the contents it opened.
 */
public class SlbRatesWindows {

    private final List<SlbRatesContent> m_contents = new ArrayList<>();

    /**
     * Opens a rates window for the contract, placed by the selection it was asked from: anchored at
     * the group frame of the window that holds the selection, else at the active one.
     */
    public SlbRatesContent open( Contract2 contract, SelectionContext context) {
        final SlbRatesContent content = new SlbRatesContent();
        if (!Contract2.isEmpty( contract)) {
            content.setFromDescriptor( contract);
        }
        synchronized (m_contents) {
            m_contents.add( content);
        }
        Window owner = context == null ? null : context.getOwner();
        Window anchor = owner;
        while (anchor != null && !(anchor instanceof GroupFrame)) {
            anchor = anchor.getOwner();
        }
        ContentWindows.show( content, (Component) owner, (GroupFrame) anchor, new WatermarkKeeper(),
                ContentWindows.ALT_STYLE, true);
        return content;
    }

    /** The contents of the rates windows opened so far, in the order they were opened. */
    public List<SlbRatesContent> getContents() {
        synchronized (m_contents) {
            return new ArrayList<>( m_contents);
        }
    }

    /** Forgets a content whose window was closed. */
    public void remove( SlbRatesContent content) {
        synchronized (m_contents) {
            m_contents.remove( content);
        }
    }

    /** Keeps the watermark of one rates window, replacing any installed before. */
    private static final class WatermarkKeeper implements WatermarkHolder {
        private JWatermark m_watermark;

        @Override
        public void install( JWatermark watermark) {
            if (m_watermark != null && m_watermark != watermark) {
                m_watermark.destroy();
            }
            m_watermark = watermark;
        }
    }
}
