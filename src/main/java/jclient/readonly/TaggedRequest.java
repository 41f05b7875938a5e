package jclient.readonly;

import trader.common.tag.Tag;

/** A request that names what it asks for, so a read-only session can say which request it refused. */
public interface TaggedRequest {

    Tag getRequestTag();
}
