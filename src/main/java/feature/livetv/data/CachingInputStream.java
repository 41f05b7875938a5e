/*
 * Copies every byte it reads into a buffer. On the first close it tries to store the collected
 * bytes as a segment in the store of the cache handler's owner. Each byte read, except end of
 * stream, also calls nextRequestNumber on the owner. On the first close with null markers, an
 * underlying HttpURLConnection is disconnected, and the buffer is stored only if its length equals
 * the response's content length. Later closes skip all of this and only close the wrapped stream.
 */
package feature.livetv.data;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import jutils.StringUtils;
import jutils.WrappedInputStream;

class CachingInputStream extends WrappedInputStream {
	/**
	 * The caller supplies the buffer, which is filled here. The response supplies the owner, the
	 * connection, the segment and the expected length used on close.
	 */
	CachingInputStream(LiveTvCacheResponse liveTvCacheResponse, InputStream in, ByteArrayOutputStream buffer) {
		super(in);
		connection = liveTvCacheResponse;
		this.buffer = buffer;
	}

	@Override
	public int read() throws IOException {
		StringUtils[] markers = LiveTvUriManager.getMarkers();
		int read = super.read();
		StringUtils[] markers1 = markers;
		int i;
		IOException e;
		try {
			if (false) {
				throw (IOException) null;
			}
			i = read;
			if (markers1 != null) {
				return i;
			}
			// End of stream returns -1 without touching the buffer, so the -1 marker is never
			// stored as a byte.
			if (i == -1) {
				i = read;
				return i;
			}
		} catch (IOException e1) {
			try {
				throw asIoException(e1);
			} catch (IOException e2) {
				e = e2;
				throw asIoException(e);
			}
		}
		try {
			if (false) {
				throw (IOException) null;
			}
			// Runs once for each real byte, before the byte is appended.
			LiveTvCacheHandler.nextRequestNumber(connection.owner);
			// ByteArrayOutputStream.write(int) keeps the low eight bits, which covers each value
			// from 0 to 255 that read returns.
			buffer.write(read);
			i = read;
			return i;
		} catch (IOException e1) {
			e = e1;
		}
		throw asIoException(e);
	}

	@Override
	public void close() throws IOException {
		StringUtils[] markers = LiveTvUriManager.getMarkers();
		CachingInputStream self1;
		l1: {
			l2: {
				IOException e;
				IOException e1;
				l3: {
					IOException e2;
					l4: {
						try {
							if (false) {
								throw (IOException) null;
							}
							self1 = this;
							if (markers != null) {
								break l1;
							}
							// isCachingComplete sets the flag on its first call, so a repeated
							// close skips disconnecting and caching and goes straight to closing
							// the wrapped stream.
							if (self1.isCachingComplete()) {
								break l2;
							}
						} catch (IOException e3) {
							try {
								throw asIoException(e3);
							} catch (IOException e4) {
								e2 = e4;
								break l4;
							}
						}
						CachingInputStream self2;
						l5: {
							l6: {
								try {
									if (false) {
										throw (IOException) null;
									}
									try {
										if (false) {
											throw (IOException) null;
										}
										self2 = this;
										if (markers != null) {
											break l5;
										}
									} catch (IOException e3) {
										e2 = e3;
										break l4;
									}
									// Only HTTP connections are disconnected. Other connection
									// types are left open, and the caching step still follows.
									if (!(LiveTvCacheResponse.getConnection(self2.connection) instanceof HttpURLConnection)) {
										break l6;
									}
								} catch (IOException e3) {
									e = e3;
									break l3;
								}
								try {
									if (false) {
										throw (IOException) null;
									}
									((HttpURLConnection) LiveTvCacheResponse.getConnection(connection)).disconnect();
								} catch (IOException e3) {
									e1 = e3;
									throw asIoException(e1);
								}
							}
							self2 = this;
						}
						byte[] bs = self2.buffer.toByteArray();
						IOException e3;
						IOException e4;
						l7: {
							try {
								if (false) {
									throw (IOException) null;
								}
								if (markers != null) {
									return;
								}
							} catch (IOException e5) {
								try {
									throw asIoException(e5);
								} catch (IOException e6) {
									e3 = e6;
									break l7;
								}
							}
							try {
								if (false) {
									throw (IOException) null;
								}
								try {
									if (false) {
										throw (IOException) null;
									}
									// A body whose length differs from the content length is not
									// cached: for example, 900 bytes read against a content length
									// of 1000. A partly read segment therefore stays out of the
									// store, and the close still goes ahead.
									if (bs == null || bs.length != LiveTvCacheResponse.getContentLength(connection)) {
										break l2;
									}
								} catch (IOException e5) {
									e3 = e5;
									break l7;
								}
								// The store is keyed by the response's segment, and the value is
								// the full copy of the bytes.
								LiveTvCacheHandler.getOwner(connection.owner).put(LiveTvCacheResponse.getSegment(connection), bs);
								break l2;
							} catch (IOException e5) {
								e4 = e5;
								throw asIoException(e4);
							}
						}
						try {
							throw asIoException(e3);
						} catch (IOException e5) {
							e4 = e5;
						}
						throw asIoException(e4);
					}
					try {
						throw asIoException(e2);
					} catch (IOException e3) {
						e = e3;
					}
				}
				try {
					throw asIoException(e);
				} catch (IOException e2) {
					e1 = e2;
				}
				throw asIoException(e1);
			}
		}
		// Reached on every path that does not throw, after any caching.
		super.close();
	}

	/**
	 * Returns its argument unchanged; the rethrow paths keep the IOException type.
	 */
	private static IOException asIoException(IOException e) {
		return e;
	}

	/** True from the second close on: the first close already made the caching attempt. */
	private boolean isCachingComplete() {
		boolean done = cachingComplete;
		cachingComplete = true;
		return done;
	}

	/**
	 * Starts false and is set on the first close; nothing resets it.
	 */
	private boolean cachingComplete;
	final ByteArrayOutputStream buffer;
	final LiveTvCacheResponse connection;
}
