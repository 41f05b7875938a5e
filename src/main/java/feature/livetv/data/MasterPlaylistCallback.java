/*
 * Receives a master playlist url, checks it, downloads and parses it, and reports either the
 * MasterPlaylist or a failure to the wrapped callback. With null markers, a url that
 * PlaylistRegistry finds inaccessible, or one the connection checker refuses, is reported as a
 * LiveMediaException. Otherwise the url is opened and parsed, and the result is passed on as
 * success. After each reported outcome the callback removes itself from the settings for its
 * stream url. An opened stream is closed, and errors while closing are only logged.
 */
package feature.livetv.data;

import feature.livetv.LiveMediaException;
import feature.livetv.PlaylistRegistry;
import feature.livetv.StreamUrl;
import feature.livetv.data.m3u8.M3u8Parser;
import feature.livetv.data.m3u8.MasterPlaylist;

import java.io.InputStream;
import java.net.URL;

import jclient.ClientContext;

import jutils.async.Callback;
import jutils.StringUtils;

import trader.common.tag.MessageTag;

import twslaunch.trader.common.tag.ConnectTag;

class MasterPlaylistCallback implements Callback<String> {
	MasterPlaylistCallback(LiveMediaContentCache liveMediaContentCache, Callback callback, PlaylistRequest playlistRequest, StreamUrl streamUrl) {
		cache = liveMediaContentCache;
		this.callback = callback;
		request = playlistRequest;
		this.streamUrl = streamUrl;
	}

	@Override
	public void onSuccess(String s) {
		try {
			StringUtils[] markers = LiveTvUriManager.getMarkers();
			InputStream stream = null;
			StringUtils[] markers1 = markers;
			l1: {
				l2: {
					l3: {
						l4: {
							try {
								try {
									String message;
									l5: {
										l6: {
											Exception e1;
											try {
												message = s;
												if (markers1 != null) {
													break l5;
												}
												try {
													// A url refused here is logged with its address but
													// reported with the NOT_ACCESSIBLE message text, not
													// the logged message.
													if (!PlaylistRegistry.isAccessible(message)) {
														message = "LiveMediaContentCache: master file from " + s + " is not accesible";
														break l5;
													}
													break l6;
												} catch (Exception e2) {
													e1 = e2;
												}
											} catch (Exception e2) {
												try {
													throw asException(e2);
												} catch (Exception e3) {
													e1 = e3;
												}
											}
											throw asException(e1);
										}
										ConnectTag connectTag;
										// A non-null ConnectTag from the connection checker means
										// the url cannot be reached; its text is both logged and
										// carried in the reported exception.
										if ((connectTag = ClientContext.getInstance().getServices().getConnectionChecker().checkCanConnectURL(s)) != null) {
											StringUtils.log("LiveMediaContentCache: master file from " + s + " is not accesible due to: " + connectTag.getText());
											LiveTvController.getInstance().getSettings().removeCallback(streamUrl, this);
											callback.onFailure(new LiveMediaException(connectTag.getText()));
											break l3;
										}
										// The stream is assigned before parsing so that each later
										// close path sees it, including after a parse failure.
										stream = new URL(s).openStream();
										// The parser gets the request's url, not the received
										// string s, together with the stream.
										MasterPlaylist master = M3u8Parser.parseMaster(request.getUrl(), stream);
										callback.onSuccess(master);
										break l4;
									}
									String text = message;
									StringUtils.log(text);
									LiveTvController.getInstance().getSettings().removeCallback(streamUrl, this);
									callback.onFailure(new LiveMediaException(MessageTag.NOT_ACCESSIBLE.getText()));
									break l2;
								} catch (Exception e1) {
									callback.onFailure(e1);
									break l1;
								}
							} catch (Throwable e1) {
								l7: {
									Exception e2;
									l8: {
										InputStream stream1;
										l9: {
											try {
												stream1 = stream;
												if (markers1 != null) {
													break l9;
												}
												if (stream1 == null) {
													break l7;
												}
											} catch (Exception e3) {
												throw asException(e3);
											}
											try {
												stream1 = stream;
											} catch (Exception e3) {
												e2 = e3;
												break l8;
											}
										}
										try {
											stream1.close();
											break l7;
										} catch (Exception e3) {
											e2 = e3;
										}
									}
									StringUtils.logException(e2);
								}
								throw e1;
							}
						}
						// After a successful parse or a caught exception, the stream is closed and
						// this callback is removed from the settings. The two earlier failure
						// reports remove it before reporting and close the stream below.
						if (markers1 == null) {
							if (stream != null) {
								try {
									stream.close();
								} catch (Exception e1) {
									StringUtils.logException(e1);
								}
							}
							LiveTvController.getInstance().getSettings().removeCallback(streamUrl, this);
							return;
						}
						return;
					}
					InputStream stream1 = stream;
					Exception e1;
					if (markers1 == null) {
						if (stream1 == null) {
							return;
						}
						try {
							stream1 = stream;
						} catch (Exception e2) {
							e1 = e2;
							StringUtils.logException(e1);
							return;
						}
					}
					try {
						stream1.close();
						return;
					} catch (Exception e2) {
						e1 = e2;
					}
					StringUtils.logException(e1);
					return;
				}
				InputStream stream1 = stream;
				Exception e1;
				if (markers1 == null) {
					if (stream1 == null) {
						return;
					}
					try {
						stream1 = stream;
					} catch (Exception e2) {
						e1 = e2;
						StringUtils.logException(e1);
						return;
					}
				}
				try {
					stream1.close();
					return;
				} catch (Exception e2) {
					e1 = e2;
				}
				StringUtils.logException(e1);
				return;
			}
			if (markers1 != null) {
				return;
			}
			if (stream != null) {
				try {
					stream.close();
				} catch (Exception e1) {
					StringUtils.logException(e1);
				}
			}
			LiveTvController.getInstance().getSettings().removeCallback(streamUrl, this);
		} catch (Throwable undeclared) {
			// Rethrows checked throwables unchanged even though onSuccess declares none.
			throw sneakyThrow(undeclared);
		}
	}

	@Override
	public void onFailure(Throwable e1) {
		// Removes the callback before reporting, as the success paths do, so the settings drop
		// this callback once an outcome is known.
		LiveTvController.getInstance().getSettings().removeCallback(streamUrl, this);
		callback.onFailure(e1);
	}

	/**
	 * Returns its argument unchanged.
	 */
	private static Exception asException(Exception e1) {
		return e1;
	}

	/**
	 * The cast to T is erased at runtime, so the throwable leaves as itself; the return type only
	 * lets callers write "throw".
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	final Callback callback;
	final PlaylistRequest request;
	final StreamUrl streamUrl;
	final LiveMediaContentCache cache;

}
