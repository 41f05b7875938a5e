/*
 * Rewrites outgoing FIX messages before they are written to the CircuitSession. SenderBase cuts
 * buffered bytes into whole messages and calls sendMessage for each one. For a logon, injectTags
 * first rebuilds the message with four tags appended and a fresh body length and checksum.
 * sendBody then lets OutgoingCcpMessage decide on further changes and on encryption before the
 * bytes are written. The static helpers split a message into fields, replace or insert a field,
 * detect the 8098=1 flag and mask the tag 6399 value in log text.
 */
package calrelor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

import jfix.FixMessageBase;
import jfix.JournalHeader;
import jfix.ProxyMessage;

import belvalio.JtsVersion;

import jutils.StringUtils;

import org.apache.logging.log4j.Logger;

public final class MessageTokens
  extends SenderBase
{
  public static final String SSL_FLAG_OFF = "8098=0";
  /**
   * findSslFlag and isSslFlag compare against this same text written as literals, so all three
   * must change together.
   */
  public static final String SSL_FLAG_ON = "8098=1";
  /**
   * Source of the connection settings, encryptor, login id, login value and connection mode, and
   * the destination of every write in sendBody.
   */
  private final CircuitSession session;
  
  private MessageTokens(CircuitSession paramCircuitSession)
  {
    // "SenderToCCP" becomes the tag that SenderBase puts at the start of each of its log lines.
    super(new twslaunch.jconnection.MessageBuffer("InterceptedToCCP", 131072), "SenderToCCP");
    session = paramCircuitSession;
    // Read once here into final fields, so a later change to the settings or a replaced encryptor
    // does not reach this sender.
    useSsl = session.getConnectionSettings().isUseSsl();
    encryptor = session.getEncryptor();
    Logger localLogger = AppLogger.getLogger();
    localLogger.info(String.format("SenderToCCP: useSsl=%s, Encryptor Available=%s", new Object[] {
    
      Boolean.valueOf(useSsl), Boolean.valueOf(encryptor != null) }));
  }
  
  /** The sender that passes the FIX client's messages on to the session of the order routing server. */
  static MessageTokens forSession(CircuitSession session)
  {
    return new MessageTokens(session);
  }
  
  private final boolean useSsl;
  private final twslaunch.jauthentication.crypt.Encryptor encryptor;
  /**
   * Called by SenderBase once per complete message; injection runs first, so sendBody sees the
   * rebuilt logon and may change it again.
   */
  @Override
  void sendMessage(String paramString) throws IOException { String str = injectTags(paramString);
    sendBody(str);
  }
  
  private String injectTags(String paramString)
  {
    String result = paramString;
    // Tag 35 is the FIX message type, and "A" marks a logon, the only message that gets rebuilt
    // here.
    ProxyMessage localProxyMessage = new ProxyMessage(paramString);
    
    String str1 = localProxyMessage.getField(35);
    if ("A".equals(str1)) {
      // login message: tags 6034, 6968, 6398 and 6399 are checked here and added below
      if (twslaunch.jutils.CollectionUtils.hasText(localProxyMessage.getField(6034))
          || twslaunch.jutils.CollectionUtils.hasText(localProxyMessage.getField(6968))
          || twslaunch.jutils.CollectionUtils.hasText(localProxyMessage.getField(6398))
          || twslaunch.jutils.CollectionUtils.hasText(localProxyMessage.getField(6399)))
      {
        String str5 = trader.common.tag.Tags.RESERVED_LOGIN_TAGS.format(new String[] { String.format("%s, %s, %s, %s", new Object[] {
        
          Integer.valueOf(6034), Integer.valueOf(6968), Integer.valueOf(6398), Integer.valueOf(6399) }) });
        // A client that sets any of the four reserved tags gets an error and exit scheduled
        // through runLater, but this call still goes on to rebuild and return the message.
        StringUtils.runLater(() -> showErrorAndExit(str5));
      }
      
      List<String> localList = splitMessages(paramString);
      
      StringBuilder localStringBuilder = new StringBuilder();
      
      // Stops before the last field, which is taken as the old checksum, and also skips any other
      // 10= field, so the text has no checksum until appendChecksum adds one.
      for (int i = 0; i < localList.size() - 1; i++) {
        String str4 = localList.get(i);
        
        if (!str4.startsWith("10=")) {
          localStringBuilder.append(str4 + FixMessageBase.FIELD_SEPARATOR);
        }
      }
      
      // Appends "6034=<build>", "6968=k", "6398=<login id>" and "6399=<login value>", each ended
      // by the field separator like the copied fields.
      StringBuffer str3 = new StringBuffer();
      str3.append(String.valueOf(6034));
      str3.append('=');
      str3.append(JtsVersion.BUILDNO);
      str3.append(FixMessageBase.FIELD_SEPARATOR);
      str3.append(String.valueOf(6968));
      str3.append('=');
      str3.append("k");
      str3.append(FixMessageBase.FIELD_SEPARATOR);
      str3.append(String.valueOf(6398));
      str3.append('=');
      str3.append(twslaunch.jutils.CollectionUtils.toText(session.getLoginId()));
      str3.append(FixMessageBase.FIELD_SEPARATOR);
      str3.append(String.valueOf(6399));
      str3.append('=');
      str3.append(twslaunch.jutils.CollectionUtils.toText(session.getLoginInfo().getValue()));
      str3.append(FixMessageBase.FIELD_SEPARATOR);
      
      // The stored value is cleared once copied, so it is injected into this one logon only unless
      // it is set again.
      session.getLoginInfo().setValue("");
      
      String str6 = str3.toString();
      AppLogger.getLogger().info("CircuitDispatcher.validateLoginMsgAndInjectTags() [injectedTags={}]", maskLoginValue(str6).replace(twslaunch.jfix.FixFormat.SEPARATOR_CHAR, '|'));
      

      localStringBuilder.append(str6);
      
      // Body length must be recomputed before the checksum, because the checksum is taken over the
      // whole text, tag 9 included.
      twslaunch.jfix.FixFormat.updateBodyLength(localStringBuilder);
      

      // On any failure result keeps the untouched input, so the logon is still sent, just without
      // the injected tags.
      try
      {
        JournalHeader.appendChecksum(localStringBuilder, localStringBuilder.toString());
        result = localStringBuilder.toString();
      }
      catch (Exception localException1) {
        AppLogger.getLogger().error("Error in CircuitDispatcher.validateLoginMsgAndInjectTags(): {}.", localException1.getMessage(), localException1);
      }
    }
    
    return result;
  }
  
  private void sendBody(String paramString) throws IOException
  {
    // The 6399 value is masked before logging, both here and in the modified-message line.
    AppLogger.log(String.format("SenderToCCP-msgBody:%s", new Object[] { twslaunch.jfix.FixFormat.toPrintable(maskLoginValue(paramString)) }));
    
    List<String> localList = splitMessages(paramString);
    

    // OutgoingCcpMessage gets the raw text, its fields, the SSL setting, whether an encryptor
    // exists and the connection mode, and from these decides on modification and encryption.
    OutgoingCcpMessage localOutgoingCcpMessage = new OutgoingCcpMessage(paramString, localList, useSsl, encryptor != null, session.getConnectionMode());
    
    String str = localOutgoingCcpMessage.buildModifiedMessage();
    
    if (OutgoingCcpMessage.modificationOf(localOutgoingCcpMessage) != CircuitDispatcher$SenderToCCP$MessageDecisionMaker$MessageModification.DO_NOT_MODIFY)
    {
      AppLogger.log(String.format("SenderToCCP-modified-msgBody:%s", new Object[] { twslaunch.jfix.FixFormat.toPrintable(maskLoginValue(str)) }));
    }
    AppLogger.log("");
    // getBytes uses the platform default charset.
    byte[] arrayOfByte1 = str.getBytes();
    
    byte[] arrayOfByte2;
    if (localOutgoingCcpMessage.getNeedToEncrypt() && encryptor != null)
    {
      // the original message is encrypted, not the modified one
      arrayOfByte2 = twslaunch.jconnection.Encryption.encrypt(encryptor, paramString.getBytes());
    }
    else
    {
      arrayOfByte2 = arrayOfByte1;
    }
    session.write(arrayOfByte2, 0, arrayOfByte2.length);
  }
  
  /**
   * Swaps each field that StringUtils.matches pairs with paramString2 for paramString3, then
   * recomputes body length and checksum; the input comes back unchanged if the fields fail
   * isValidFormat or the rebuild throws.
   */
  static final String replaceToken(String paramString1, List<String> paramList, String paramString2, String paramString3)
  {
    if (!isValidFormat(paramList)) {
      AppLogger.getLogger().info(String.format("getModifiedMessageReplaceToken: message not in valid format: %s", new Object[] {
      
        paramList.toString() }));
      
      return paramString1;
    }
    try {
      StringBuilder localStringBuilder1 = new StringBuilder();
      // The last field, the old checksum, is left out and replaced by appendChecksum below.
      for (int i = 0; i < paramList.size() - 1; i++) {
        String str2 = paramList.get(i);
        
        if (StringUtils.matches(str2, paramString2)) {
          str2 = paramString3;
        }
        localStringBuilder1.append(str2 + FixMessageBase.FIELD_SEPARATOR);
      }
      twslaunch.jfix.FixFormat.updateBodyLength(localStringBuilder1);
      

      JournalHeader.appendChecksum(localStringBuilder1, localStringBuilder1.toString());
      
      return localStringBuilder1.toString();
    } catch (Exception localException) {
      AppLogger.getLogger().error("Error in getModifiedMessageReplaceToken: " + localException.getMessage(), localException);
    }
    return paramString1;
  }
  
  /**
   * Adds paramString2 as a new field just before the checksum: fields [8=..., 9=..., 35=D, 10=...]
   * with "8098=1" become 8=..., 9=<new>, 35=D, 8098=1, 10=<new>.
   */
  static final String insertToken(String paramString1, List<String> paramList, String paramString2)
  {
    if (!isValidFormat(paramList)) {
      AppLogger.getLogger().info(String.format("getModifiedMessageInsertToken: message not in valid format: %s", new Object[] {
      
        paramList.toString() }));
      
      return paramString1;
    }
    try
    {
      StringBuilder localStringBuilder1 = new StringBuilder();
      for (int i = 0; i < paramList.size() - 1; i++)
        localStringBuilder1.append(paramList.get(i) + FixMessageBase.FIELD_SEPARATOR);
      localStringBuilder1.append(paramString2 + FixMessageBase.FIELD_SEPARATOR);
      twslaunch.jfix.FixFormat.updateBodyLength(localStringBuilder1);
      

      JournalHeader.appendChecksum(localStringBuilder1, localStringBuilder1.toString());
      

      return localStringBuilder1.toString();
    }
    catch (Exception localException)
    {
      AppLogger.getLogger().error("Error in getModifiedMessageInsertToken: " + localException.getMessage(), localException);
    }
    return paramString1;
  }
  
  // expects begin string, body length and checksum fields, none of them empty
  private static boolean isValidFormat(List<String> paramList)
  {
    // Rejecting fewer than three fields first keeps the reads of index 1 and the last index in
    // range.
    if (paramList.size() < 3) {
      return false;
    }
    
    String str1 = paramList.get(0);
    String str2 = paramList.get(1);
    String str3 = paramList.get(paramList.size() - 1);
    
    if (StringUtils.isEmpty(str1) || StringUtils.isEmpty(str2) || StringUtils.isEmpty(str3)) {
      return false;
    }
    
    return str1.startsWith("8=") && str2.startsWith("9=") && str3.startsWith("10=");
  }
  
  /**
   * StringTokenizer treats each character of FIELD_SEPARATOR as a delimiter and collapses runs of
   * them; blank-only fields are dropped, and empty input gives an empty list.
   */
  public static final List<String> splitMessages(String paramString)
  {
    List<String> localArrayList = new ArrayList<>();
    
    StringTokenizer localStringTokenizer = new StringTokenizer(paramString, FixMessageBase.FIELD_SEPARATOR);
    
    while (localStringTokenizer.hasMoreTokens())
    {
      String str = localStringTokenizer.nextToken();
      
      if (StringUtils.hasText(str)) {
        localArrayList.add(str);
      }
    }
    
    return localArrayList;
  }
  
  /** The encryption token (8098=1) when the message fields carry it, otherwise null. */
  static String findEncryptionToken(List<String> tokens)
  {
    return findSslFlag(tokens);
  }

  private static final String findSslFlag(List<String> paramList)
  {
    // Only an exact "8098=1" field counts, so "8098=0" gives null.
    return paramList.stream().anyMatch(MessageTokens::isSslFlag) ? "8098=1" : null;
  }
  

  private static boolean isSslFlag(String paramString)
  {
    return paramString.equals("8098=1");
  }
  
  /**
   * Replaces each 6399 value with "***": "6399=abc", separator, "35=A" becomes "6399=***",
   * separator, "35=A". A leading 6399 gets a separator put in front so the marker matches, and it
   * is removed again at the end.
   */
  private static String maskLoginValue(String paramString)
  {
    String marker = FixMessageBase.FIELD_SEPARATOR + "6399=";
    String result = paramString.startsWith("6399=") ? FixMessageBase.FIELD_SEPARATOR + paramString : paramString;
    // Reference comparison is true only when the ternary built a new string.
    boolean prefixed = result != paramString;
    int i = result.indexOf(marker);
    while (i >= 0) {
      int valueStart = i + marker.length();
      int end = result.indexOf(FixMessageBase.FIELD_SEPARATOR, valueStart);
      if (end < 0) {
        end = result.length();
      }
      result = result.substring(0, valueStart) + "***" + result.substring(end);
      // Searching resumes at valueStart, past the inserted "***", so a masked value is never
      // matched again.
      i = result.indexOf(marker, valueStart);
    }
    return prefixed ? result.substring(FixMessageBase.FIELD_SEPARATOR.length()) : result;
  }
  
  private static void showErrorAndExit(String paramString) {
    // Message type 0 is JOptionPane.ERROR_MESSAGE; the dialog is modal, so the process exits only
    // after the user closes it.
    JOptionPane.showMessageDialog(null, paramString, trader.common.tag.Tags.ERROR_TITLE.getText(), 0);
    AppLogger.getLogger().error("{}. Exiting...", paramString);
    
    System.exit(1);
  }
}
