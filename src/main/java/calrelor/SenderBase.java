/*
 * Collects bytes written through the ByteWriter interface in a MessageBuffer, cuts out each
 * complete message found by AppLogger's terminator search, hands each one to the subclass's
 * sendMessage, then discards the bytes it has consumed. Bytes after the last terminator stay
 * buffered and are joined by the next write.
 */
package calrelor;

import java.io.IOException;
import java.util.List;

abstract class SenderBase
  implements ByteWriter
{
  private final twslaunch.jconnection.MessageBuffer connection;
  
  abstract void sendMessage(String paramString)
    throws IOException;
  
  private final String tag;
  
  /**
   * paramString prefixes every log line, so each subclass's output can be told apart.
   */
  SenderBase(twslaunch.jconnection.MessageBuffer paramBuffer, String paramString) { connection = paramBuffer;tag = paramString; }
  
  @Override
  public void write(byte[] paramArrayOfByte, int paramInt1, int paramInt2) throws IOException
  {
    try {
      // Exceptions are logged with the tag and rethrown unchanged to the caller.
      interceptSend2(paramArrayOfByte, paramInt1, paramInt2);
    } catch (Exception localException) {
      AppLogger.getLogger().error("Exception in " + tag + "-interceptSend()", localException);
      throw localException;
    }
  }
  
  private void interceptSend2(byte[] paramArrayOfByte, int paramInt1, int paramInt2)
    throws IOException
  {
    AppLogger.log(String.format(tag + "-interceptSend: numBytes=%s offset=%s length=%s", new Object[] {
    
      Integer.valueOf(paramArrayOfByte.length), Integer.valueOf(paramInt1), Integer.valueOf(paramInt2) }));
    

    connection.append(paramArrayOfByte, paramInt1, paramInt2, null);
    
    sendData2();
  }
  
  private void sendData2() throws IOException {
    byte[] arrayOfByte = connection.getData();
    int i = connection.getLength();
    
    List localList = AppLogger.findTerminatorIndexes(arrayOfByte, i);
    
    int j = AppLogger.lastTerminatorIndex(localList);
    
    AppLogger.log("");
    
    AppLogger.log("");
    
    AppLogger.log(String.format(tag + "-sendData(): numBytes=%s dataLen=%s messageTerminatorIndexes=%s lastTerminatorIndex=%s", new Object[] {
    
      Integer.valueOf(arrayOfByte.length), Integer.valueOf(i), localList, Integer.valueOf(j) }));
    // each terminator index ends one message, which starts right after the previous one
    for (int k = 0; k < localList.size(); k++)
    {
      // With terminators [9, 24], the first message is bytes 0 to 9 (length 10) and the second
      // starts at 10 with length 15.
      int i1 = k == 0 ? -1 : ((Integer)localList.get(k - 1)).intValue();
      int n = ((Integer)localList.get(k)).intValue();
      int i2 = n - i1;
      // Decoded with the platform default charset.
      String str = new String(arrayOfByte, i1 + 1, i2);
      sendMessage(str);
    }
    // drop the bytes of the messages already sent
    if (j != -1)
    {
      // When lastTerminatorIndex gives -1 the buffer is left untouched, keeping a partial message
      // for the next write.
      connection.discard(j + 1);
    }
  }
}
