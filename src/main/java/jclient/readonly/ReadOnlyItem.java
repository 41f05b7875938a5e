package jclient.readonly;

import trader.common.tag.Tag;

/** A request a read-only session may send: it changes nothing. It names itself for the log. */
public interface ReadOnlyItem {

    Tag getMessageTag();
}
