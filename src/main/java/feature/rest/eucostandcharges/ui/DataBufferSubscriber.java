/*
 * Captures the raw bytes of a PDF response loaded in a JxBrowser Browser. When response headers
 * announce PDF content, onHeadersReceived drops any earlier buffer and network subscription,
 * subscribes to ResponseBytesReceived and allocates a buffer sized from Content-Length. Each later
 * chunk whose MIME type is application/pdf is appended, bufferedData returns the bytes gathered so
 * far, and reset releases both buffer and subscription. All swaps happen under one monitor, which
 * is reentrant, so helpers that lock again can run inside it.
 */
package feature.rest.eucostandcharges.ui;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.event.Subscription;
import com.teamdev.jxbrowser.net.HttpHeader;
import com.teamdev.jxbrowser.net.MimeType;
import com.teamdev.jxbrowser.net.callback.ReceiveHeadersCallback;
import com.teamdev.jxbrowser.net.event.ResponseBytesReceived;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

class DataBufferSubscriber
{
  private static final Logger LOG = LogManager.getLogger(DataBufferSubscriber.class);

  /**
   * Initial capacity when Content-Length is missing or not an integer; the stream still grows past
   * it.
   */
  private static final int DEFAULT_BUFFER_SIZE = 100 * 1000;

  private final Object lock = new Object();
  private final Browser browser;

  /**
   * Null before the first PDF headers and after reset.
   */
  private volatile ByteArrayOutputStream buffer;
  private volatile Subscription subscription;

  DataBufferSubscriber(Browser browser) { this.browser = browser; }


  private static int parseContentLength(HttpHeader header)
  {
    int length;
    try
    {
      // A value of "2048" gives 2048, while "abc" falls back to 100000.
      length = Integer.parseInt( header.value() );
    }
    catch( NumberFormatException ex )
    {
      length = DEFAULT_BUFFER_SIZE;
    }

    return length;
  }

  private static boolean isContentLength(HttpHeader header)
  {
    return "content-length".equalsIgnoreCase( header.name() );
  }

  /**
   * Only the first Content-Length header counts, matched case-insensitively; with none,
   * DEFAULT_BUFFER_SIZE is used.
   */
  private static int findContentLength(List<HttpHeader> headers)
  {
    return headers.stream().
                  filter( DataBufferSubscriber::isContentLength ).
                  mapToInt( DataBufferSubscriber::parseContentLength ).
                  findFirst().
                  orElse( DEFAULT_BUFFER_SIZE );
  }

  private void destroyBuffer()
  {
    ByteArrayOutputStream data;
    synchronized( lock )
    {
      data = buffer;
      buffer = null;
    }

    // The field is cleared under the lock but the stream is closed outside it; a close failure is
    // only logged.
    if( data != null )
    {
      try
      {
        data.close();
      }
      catch( IOException e )
      {
        LOG.warn( "Could not close data buffer", e );
      }
    }

    LOG.debug( "Destroy EUCostAndCharges data buffer" );
  }

  private void createBuffer(int bufferSize)
  {
    synchronized( lock )
    {
      buffer = new ByteArrayOutputStream( bufferSize );
    }

    LOG.debug( "Set EUCostAndCharges data buffer" );
  }

  private byte[] getBufferedData()
  {
    ByteArrayOutputStream data;
    synchronized( lock )
    {
      data = buffer;
    }

    // Requires a buffer, which exists only between PDF headers and reset; the result is a copy of
    // the bytes received so far.
    return data.toByteArray();
  }

  private void onBytesReceived(ResponseBytesReceived event)
  {
    try
    {
      byte[] eventData = event.data();
      if( eventData == null )
      {
        return;
      }

      // The subscription covers every response of the browser engine, so chunks from other
      // responses are dropped by their MIME type.
      if( !isPdfChunk( event ) )
      {
        return;
      }

      ByteArrayOutputStream data;
      synchronized( lock )
      {
        data = buffer;
      }
      // Any failure here, including a missing buffer after reset, is logged as a warning and the
      // chunk is not stored.
      data.write( eventData);

      logChunk( event, eventData, data );
    }
    catch( Exception ex )
    {
      LOG.warn( "Could not write EU Cost and Charges response data: {}", ex );
    }
  }

  private static boolean isPdfChunk(ResponseBytesReceived event)
  {
    return event.mimeType().map( MimeType::value ).filter( "application/pdf"::equalsIgnoreCase ).isPresent();
  }

  /**
   * Trace output only; every exception is swallowed so logging cannot affect the write.
   */
  private void logChunk(ResponseBytesReceived event, byte[] eventData, ByteArrayOutputStream data)
  {
    try
    {
      String eventMimeType = event.mimeType().orElse( MimeType.of( "unknown" ) ).value();
      LOG.trace( "Received EUCostAndCharges data chunk of type: {}, size: {}, total: {}",
                 eventMimeType, eventData.length, data.size() );
    }
    catch( Exception ex )
    {
      //Ignored, just trace info
    }
  }

  private void onHeadersReceived(ReceiveHeadersCallback.Params params)
  {
    List<HttpHeader> headers = params.httpHeaders();

    if( EuCostAndChargesView.hasHeaderValue( headers, "application/pdf" ) )
    {
      LOG.info( "EUCostAndCharges data buffer subscriber detected PDF content" );
      int contentLength = findContentLength( headers );

      // The previous response's buffer and listener are dropped before a fresh listener and a
      // buffer sized for this response are installed.
      synchronized( lock )
      {
        destroyBuffer();
        unsubscribe();

        subscribe();
        createBuffer( contentLength );
      }
    }
    else
    {
      LOG.info( "EUCostAndCharges data buffer subscriber detected non-PDF content" );
      // Keeps listening and keeps the buffer; chunks of non-PDF responses are ignored when received.
    }
  }

  private void subscribe()
  {
    synchronized( lock )
    {
      subscription = browser.engine().network().on( ResponseBytesReceived.class, event -> {
        onBytesReceived( event );
      } );
    }

    LOG.debug( "Subscribe EUCostAndCharges data buffer" );
  }

  private void unsubscribe()
  {
    Subscription subscriptionCopy;
    synchronized( lock )
    {
      subscriptionCopy = subscription;
      subscription = null;
    }

    // A null subscription means nothing was subscribed; one already cancelled is left alone.
    if( subscriptionCopy != null && !subscriptionCopy.isUnsubscribed() )
    {
      subscriptionCopy.unsubscribe();
    }

    LOG.debug( "Unsubscribe EUCostAndCharges data buffer" );
  }

  private void reset()
  {
    synchronized( lock )
    {
      destroyBuffer();
      unsubscribe();
    }
  }

  /**
   * Static entry points for same-package callers, delegating to the private instance methods.
   */
  static byte[] bufferedData(DataBufferSubscriber subscriber)
  {
    return subscriber.getBufferedData();
  }

  static void reset(DataBufferSubscriber subscriber)
  {
    subscriber.reset();
  }

  static void headersReceived(DataBufferSubscriber subscriber, ReceiveHeadersCallback.Params params)
  {
    subscriber.onHeadersReceived( params );
  }
}
