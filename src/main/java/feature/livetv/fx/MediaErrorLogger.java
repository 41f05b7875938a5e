/*
 * Receives low-level JavaFX media errors and, for NativeMedia sources, sends one line to
 * FxPlayerManager.reportError for the owning manager. That line describes the locator, its content
 * type and its content length. Any of these that is missing appears as the text null, so the
 * message stays a single line.
 */
package feature.livetv.fx;

import com.sun.media.jfxmedia.events.MediaErrorListener;
import com.sun.media.jfxmedia.locator.Locator;
import com.sun.media.jfxmediaimpl.NativeMedia;

/**
 * 生成LiveTV媒体错误日志
 */
class MediaErrorLogger implements MediaErrorListener {

    final FxPlayerManager manager;

    MediaErrorLogger(FxPlayerManager manager) {
        this.manager = manager;
    }

    /**
     * 处理错误
     */
    public void onError(Object source, int code, String reason) {
        String debugFlag = FxPlayerManager.flag();

        if(debugFlag!=null) {
            // With a non-null flag, sources of any other type are ignored before the cast below.
            if(!(source instanceof NativeMedia)) {
                return;
            }
        }
        NativeMedia nativeMedia = (NativeMedia)source;
        Locator locator = nativeMedia.getLocator();

        String locatorText;
        // With a non-null flag, a missing locator or content type is written as null. The
        // content-length step below checks for a null locator in both modes.
        if(debugFlag!=null) {
            if (locator == null) {
                locatorText = "null";
            } else {
                locatorText = locator.toString();
            }
        }
        else {
            locatorText = locator.toString();
        }

        String contentType;
        if(debugFlag!=null) {
            if(locator==null) {
                contentType = "null";
            }
            else {
                contentType = locator.getContentType();
                if(debugFlag!=null) {
                    if(contentType!=null) {
                        contentType = locator.getContentType();
                    } else {
                        contentType = "null";
                    }
                }
            }
        }
        else {
            contentType = locator.getContentType();
        }

        String contentLength;
        if(locator!=null) {
            // Concatenating with an empty string turns the length into text; a length of 2048
            // becomes "2048".
            contentLength = ""+locator.getContentLength();
        }
        else {
            contentLength = "null";
        }

        FxPlayerManager.reportError(manager, "Native Media Error, locator = "+locatorText+", contentType = "+contentType+", contentLength = "+contentLength);
    }

}
