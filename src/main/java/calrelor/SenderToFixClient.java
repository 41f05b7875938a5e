/*
 * Writes messages to a CircuitSession, replacing a message with its decrypted secure payload when
 * a Decryptor was supplied and a payload can be extracted. sendMessage hands each message to
 * decryptIfNecessaryAndSendMessage. That method calls extractSecureDataMessage to pull out the tag
 * 91 data, decrypts it, and writes the result. When flags are set and nothing was decrypted, it
 * writes the original message bytes instead. A separately named MessageBuffer is passed to
 * SenderBase.
 */
package calrelor;

import java.io.IOException;

import jconnection.FixMessageParser;

import jfix.ProxyMessage;

import jutils.StringUtils;

import twslaunch.jauthentication.crypt.Decryptor;
import twslaunch.jconnection.MessageBuffer;
import twslaunch.jutils.TextUtils;

public final class SenderToFixClient extends SenderBase {

   private final CircuitSession fCcpConnection;
   private final Decryptor fDecrypt;

   private SenderToFixClient(CircuitSession connection, Decryptor decryptor) {
      // The log records whether a Decryptor was supplied, since without one no message is ever
      // decrypted.
      super(new MessageBuffer("InterceptedToFixClient", 131072), "SenderToFixClient");
      this.fCcpConnection = connection;
      this.fDecrypt = decryptor;
      AppLogger.logger().info(String.format("SenderToFixClient: Decryptor Available=%s", new Object[]{Boolean.valueOf(this.fDecrypt != null)}));
   }

   @Override
   void sendMessage(String message) throws IOException {
      this.decryptIfNecessaryAndSendMessage(message);
   }

   private void decryptIfNecessaryAndSendMessage(String message) throws IOException {
      StringUtils[] flags = GatewayFrame.getFlags();
      String secureData;
      // Extraction is attempted only when a Decryptor is present; otherwise secureData stays null
      // and no decryption runs.
      if(this.fDecrypt != null) {
         secureData = extractSecureDataMessage(message);
      } else {
         secureData = null;
      }

      byte[] decrypted = null;
      if(StringUtils.isNotEmpty(secureData)) {
         // A failed decryption is logged and leaves decrypted null, so with flags set the raw
         // message bytes are sent instead.
         try {
            decrypted = this.fDecrypt.decrypt(secureData);
         } catch (Exception e) {
            AppLogger.logger().error("Error in SenderToFixClient.decryptIfNecessaryAndSendMessage(): " + e.getMessage(), e);
         }
      }

      byte[] toSend = decrypted;
      // With flags set, successfully decrypted bytes replace the message; otherwise the message's
      // own bytes in the platform default charset are written.
      if(flags != null) {
         if(decrypted != null) {
            toSend = decrypted;
         } else {
            toSend = message.getBytes();
         }
      }

      this.fCcpConnection.write(toSend, 0, toSend.length);
   }

   /**
    * Returns the tag 91 value of a parsed message whose length agrees with tag 90, or null.
    */
   public static final String extractSecureDataMessage(String message) {
      StringUtils[] flags = GatewayFrame.getFlags();
      int dataLengthIndex = message.indexOf("90=");
      int index;
      // With flags set, "90=" must be present and index becomes the position of "91=", so a
      // message with 90= but no 91= returns null. With null flags only "90=" is searched.
      if(flags != null) {
         if(dataLengthIndex >= 0) {
            index = message.indexOf("91=");
         } else {
            index = dataLengthIndex;
         }
      } else {
         index = dataLengthIndex;
      }

      if(index < 0) {
         return null;
      } else {
         byte[] bytes;
         validMessage: {
            bytes = message.getBytes();
            MessageBuffer buffer = new MessageBuffer("TempToFixClient", 131072);
            // The whole text is copied into a fresh buffer so the parser can locate the message
            // frame within it.
            buffer.append(bytes, 0, bytes.length, null);

            FixMessageParser parser;
            try {
               // A RuntimeException from the parser is logged and ends the lookup with null.
               parser = new FixMessageParser(buffer);
            } catch (RuntimeException e) {
               AppLogger.logger().error("Exception in SenderToFixClient.extractSecureDataMessage(): " + e.getMessage(), e);
               return null;
            }

            int start = parser.getStart();
            int length = parser.getLength();
            String beginString = parser.getBeginString();
            int check = start;
            // The labelled block is left with null at the first failing check. With flags set,
            // start and then length must be nonzero, and the begin string must equal FIX.4.1. With
            // null flags only a nonzero start is required.
            if(flags != null) {
               if(start == 0) {
                  break validMessage;
               }

               check = length;
            }

            if(flags != null) {
               if(check == 0) {
                  break validMessage;
               }

               check = beginString.equals("FIX.4.1")?1:0;
            }

            if(check == 0) {
               break validMessage;
            }

            String result = null;
            try {
               // Only the parsed frame, from offset start for length bytes, is read as a
               // ProxyMessage.
               String fixText = new String(bytes, start, length);
               ProxyMessage proxyMessage = new ProxyMessage(fixText);
               // tag 90 holds the expected length of the data in tag 91
               String checkLength = proxyMessage.getField(90);
               String secureData = proxyMessage.getField(91);
               boolean valid = TextUtils.isNotEmpty(secureData);
               // With flags set, a missing tag 91 or tag 90 returns null without logging.
               // Otherwise the value's character count is compared to tag 90 as text, so a
               // 16-character value needs 90=16, and 90=016 would not match.
               if(flags != null) {
                  if(!valid) {
                     return result;
                  }

                  valid = TextUtils.isNotEmpty(checkLength);
                  if(!valid) {
                     return result;
                  }

                  valid = TextUtils.areEqual(secureData.length() + "", checkLength);
               }

               // A mismatch is logged with both lengths before null is returned.
               if(!valid) {
                  AppLogger.logger().error(String.format("SenderToFixClient.extractSecureDataMessage() failed: Data length=\"%s\" doesn't match to check-length=\"%s\"", new Object[]{Integer.valueOf(secureData.length()), checkLength}));
                  return result;
               }

               result = secureData;
            } catch (Exception e) {
               AppLogger.logger().error("Error processing FIX msg", e);
            }
            return result;
         }

         return null;
      }
   }

	/**
	 * The marker argument is unused; it only selects this package-visible constructor, which
	 * delegates to the private one.
	 */
	SenderToFixClient(CircuitSession circuit, Decryptor decryptor, Tag6118SensitiveDataEntry marker) {
		this(circuit, decryptor);
	} 
}
