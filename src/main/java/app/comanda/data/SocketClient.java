/*
 * Serves two roles chosen by the constructor. The two-argument one makes a filter helper whose
 * holder is a reusable ArrayList, and filter hands its matches to an ItemAdapter. The
 * three-argument one makes a TCP client whose holder is the host, and send writes one request and
 * reads one reply. filter works only with the first constructor and send only with the second,
 * since each casts holder.
 */
package app.comanda.data;

import android.content.Context;

import br.com.alnerel.comanda1.MainActivity;
import br.com.alnerel.comanda1.R;

import util.AppUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public final class SocketClient {
   /**
    * Sent on to ItemAdapter after a filter, or the connect and read timeout for send.
    */
   public final int timeout;
   public int status;
   public final Context context;
   public final Serializable holder;
   /**
    * Holds viewType for a filter helper, which is passed to ItemAdapter, or the server port for
    * send.
    */
   public final int port;

   public SocketClient(Context context, int viewType) {
      // timeout and status are fixed here and passed unchanged to each ItemAdapter that filter
      // builds.
      this.holder = new ArrayList<>();
      this.timeout = 32;
      this.status = 24;
      this.context = context;
      this.port = viewType;
   }

   public SocketClient(int port, Context context, String host) {
      // status starts at -1 until send stores a reply byte.
      this.timeout = MainActivity.tempoLimite;
      this.status = -1;
      this.context = context;
      this.holder = host;
      this.port = port;
   }

   /**
    * Keeps the entries whose name matches text and builds an ItemAdapter from them, keeping the
    * parallel arrays aligned by match index. A null optional array stays null. The id and optional
    * arrays are allocated at full input size, so slots after the last match stay 0 or null, while
    * the name array holds only the matches. Every array given must be at least as long as names.
    */
   public ItemAdapter filter(String text, String[] names, int[] ids, int[] firstValues, String[] firstTexts, int[] secondValues, String[] secondTexts) {
      int length = text.length();
      int[] matchedIds = new int[ids.length];
      int[] matchedFirstValues;
      if (firstValues != null) {
         matchedFirstValues = new int[firstValues.length];
      } else {
         matchedFirstValues = null;
      }

      String[] matchedFirstTexts;
      if (firstTexts != null) {
         matchedFirstTexts = new String[firstTexts.length];
      } else {
         matchedFirstTexts = null;
      }

      int[] matchedSecondValues;
      if (secondValues != null) {
         matchedSecondValues = new int[secondValues.length];
      } else {
         matchedSecondValues = null;
      }

      String[] matchedSecondTexts = secondTexts != null ? new String[secondTexts.length] : null;

      ArrayList matches = (ArrayList) this.holder;
      // The same list is reused, so matches from an earlier call are cleared first.
      matches.clear();
      int count = 0;

      for (int index = 0; index < names.length; ++index) {
         String name = names[index].trim();
         // A name matches when its first or second word starts with the text
         int wordStart = name.indexOf(" ") + 1;
         boolean secondWordMatches;
         // For example, with the name "Suco de uva", "su" matches the first word and "de" the
         // second; "uva" does not match, because only the first two words are checked.
         if (wordStart > 0 && length > 0 && length <= name.substring(wordStart).length()) {
            secondWordMatches = text.equalsIgnoreCase(AppUtils.substring(name, wordStart, length));
         } else {
            secondWordMatches = false;
         }

         boolean firstWordMatches;
         // The first word is checked only when the second word did not match and the text is no
         // longer than the name.
         if (!secondWordMatches && length <= name.length()) {
            firstWordMatches = text.equalsIgnoreCase(AppUtils.substring(name, 0, length));
         } else {
            firstWordMatches = false;
         }

         if (secondWordMatches || firstWordMatches) {
            matches.add(name);
            matchedIds[count] = ids[index];
            if (firstValues != null) {
               matchedFirstValues[count] = firstValues[index];
            }

            if (firstTexts != null) {
               matchedFirstTexts[count] = firstTexts[index];
            }

            if (secondValues != null) {
               matchedSecondValues[count] = secondValues[index];
            }

            if (secondTexts != null) {
               matchedSecondTexts[count] = secondTexts[index];
            }

            ++count;
         }
      }

      String[] matchedNames = (String[]) matches.toArray(new String[0]);
      // Passes on the timeout, status and port the filter helper was built with.
      return new ItemAdapter(this.context, matchedNames, matchedIds, matchedFirstValues, matchedFirstTexts, matchedSecondValues, matchedSecondTexts, this.timeout, this.status, this.port);
   }

   /**
    * Connect and read both use the timeout in milliseconds. writeUTF sends a two-byte length
    * prefix. The status byte is stored in status. An IOException goes to the caller.
    */
   public String send(String message) throws IOException {
      int timeout = this.timeout;
      Socket socket = null;
      DataOutputStream output = null;
      DataInputStream input = null;

      try {
         socket = new Socket();
         socket.connect(new InetSocketAddress((String) this.holder, this.port), timeout);
         socket.setSoTimeout(timeout);
         // The send buffer is sized to the message plus a few bytes for the writeUTF length
         // prefix.
         socket.setSendBufferSize(message.length() + 8);
         socket.setReceiveBufferSize(5120);
         output = new DataOutputStream(socket.getOutputStream());
         input = new DataInputStream(socket.getInputStream());
         output.writeUTF(message);
         output.flush();
         // The first byte is the reply code; 0 is followed by the reply text
         byte response = input.readByte();
         // The reply byte is signed, so a server value of 255 reads as -1 and takes the
         // invalid-reply branch.
         this.status = response;
         String result;
         if (response != -1) {
            if (response != 0) {
               // Code 1 uses a fixed string, and other non-zero codes get their text from messages.StyledAttributes.messageFor.
               result = response != 1 ? new messages.StyledAttributes(this.context).messageFor(response) : this.context.getString(R.string.servidor_ocupado_msg);
            } else {
               // The text may come in parts: read until the server closes, up to 5120 bytes.
               byte[] buffer = new byte[5120];
               int size = 0;
               int read;
               // Stops when the buffer is full or at end of stream; reply bytes past 5120 are
               // never read.
               while (size < 5120 && (read = input.read(buffer, size, 5120 - size)) > -1) {
                  size += read;
               }
               result = new String(buffer, 0, size, StandardCharsets.UTF_8);
            }
         } else {
            result = this.context.getString(R.string.resposta_invalida);
         }

         return result;
      } catch (IOException e) {
         throw e;
      } finally {
         // Each close is attempted separately and its failure ignored, so a failed close neither
         // skips the others nor replaces the result.
         if (socket != null) {
            try {
               socket.close();
            } catch (IOException ignored) {
            }
         }

         if (output != null) {
            try {
               output.close();
            } catch (IOException ignored) {
            }
         }

         if (input != null) {
            try {
               input.close();
            } catch (IOException ignored) {
            }
         }
      }
   }

   // Passes the exception on unchanged without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The cast to T is erased at run time, so a checked exception passes through without being
      // wrapped.
      throw (T) thrown;
   }
}
