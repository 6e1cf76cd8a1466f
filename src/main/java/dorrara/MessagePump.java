/*
 * Runnable that moves SaveBuffer packets from a queue to a NetworkClient: enqueue appends packets,
 * and run loops while the session is connected. Each pass writes queued packets in the order they
 * arrived, but only while the session's encrypted flag is set, and then sleeps 10 ms.
 */
package dorrara;

import java.io.IOException;
import java.util.Vector;

public final class MessagePump implements Runnable {
   private final Vector queue;
   private NetworkClient session;

   public MessagePump(NetworkClient session) {
      this.session = session;
      this.queue = new Vector();
   }

   public final void enqueue(SaveBuffer packet) {
      this.queue.addElement(packet);
   }

   public final void run() {
      try {
         if (false) {
            throw (IOException) null;
         }
         NetworkClient net;
         // The loop reads the session's connected flag on every pass and ends once it is false;
         // any packets still queued then are not written.
         while((net = this.session).connected) {
            if (net.encrypted) {
               // Until encrypted is true, packets wait in the queue; each pass reads the head at
               // index 0 and removes it, which keeps the order of enqueue.
               while(this.queue.size() > 0) {
                  SaveBuffer packet = (SaveBuffer)this.queue.elementAt(352 - 264 ^ 0x58);
                  this.queue.removeElementAt(0x1f0 ^ 0x1f0);
                  NetworkClient.writeOutgoing(this.session, packet);
               }
            }

            try {
               Thread.sleep(10L);
            } catch (InterruptedException e) {
            }
         }
      } catch (IOException e) {
         e.printStackTrace();
      }

   }

   private static int mapCode(int code) {
      switch (code) {
         case 1:
            return 894 - 893;
         case 2:
            return 0x38d ^ 0x38f;
         case 3:
            return 0x3d7 ^ 0x3d4;
         case 4:
            return 527 - 141 ^ 0x186;
         case 5:
            return 480 - 277 ^ 0xce;
         default:
            return 485 - 485;
      }
   }
}
