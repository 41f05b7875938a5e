package jclient.readonly;

import trader.common.tag.Tag;

/** A request that names what it does, so a read-only session can say which request it held back. */
public interface TagProvider {

    Tag getTag();
}
