// Stand-in for the embedded browser library, which no registry serves: it holds what the program sets
// and tells its observers, but renders and loads nothing.
package com.teamdev.jxbrowser.net.event;

import java.util.Optional;

import com.teamdev.jxbrowser.net.MimeType;

/** A chunk of a response's body arrived. */
public final class ResponseBytesReceived {
    private final byte[] data;
    private final MimeType mimeType;

    public ResponseBytesReceived(byte[] data, MimeType mimeType) {
        this.data = data.clone();
        this.mimeType = mimeType;
    }

    public byte[] data() {
        return data.clone();
    }

    public Optional<MimeType> mimeType() {
        return Optional.ofNullable(mimeType);
    }
}
