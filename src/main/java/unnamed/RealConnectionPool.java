/*
 * Holds either a connection pool or an element bitmask, depending on the constructor. Built from a
 * TaskScheduler, it keeps pooled connections in a concurrent queue with a five-minute keep-alive;
 * tryAcquire gives a matching connection to a call, and pruneLeaked drops calls whose references
 * were cleared. Built from a SerialDescriptor, the same fields hold the descriptor, a handler and
 * mask words over its elements.
 */
package unnamed;

import java.io.Serializable;
import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

import kotlinx.serialization.descriptors.SerialDescriptor;

public final class RealConnectionPool {
   public static final long[] EMPTY_LONGS = new long[0];
   public final Object routeDatabase;
   public final Object cleanupRunnable;
   public final Serializable connections;
   public long keepAliveNanos;

   /**
    * Works only on a pool built from a TaskScheduler, where connections is a queue. Each
    * connection is checked under its own lock, and with requireMultiplexed those without an
    * http2Link are skipped. The first eligible connection is attached to call and true is
    * returned; otherwise the method returns false.
    */
   public boolean tryAcquire(ConnectionAddress address, PoolCall call, ArrayList routes, boolean requireMultiplexed) {
      Iterator iterator = ((ConcurrentLinkedQueue) this.connections).iterator();

      while (true) {
         boolean hasNext = iterator.hasNext();
         int multiplexed = 0;
         if (!hasNext) {
            return false;
         }

         PooledConnection connection = (PooledConnection) iterator.next();
         connection.getClass();

         synchronized (connection) {
            if (requireMultiplexed) {
               if (connection.http2Link != null) {
                  multiplexed = 1;
               }

               if (multiplexed == 0) {
                  continue;
               }
            }

            if (connection.isEligible(address, routes)) {
               call.attach(connection);
               return true;
            }
         }
      }
   }

   public int pruneLeaked(PooledConnection connection, long now) {
      byte[] emptyBytes = HttpUtil.EMPTY_BYTES;
      ArrayList references = connection.calls;
      int index = 0;

      // index advances only past live references, because after a removal the next entry shifts
      // into index. For calls [live, cleared, live], one leak is logged and 2 is returned.
      while (index < references.size()) {
         Reference reference = (Reference) references.get(index);
         if (reference.get() != null) {
            ++index;
            continue;
         }

         CallReference callReference = (CallReference) reference;
         String message = "A connection to " + connection.route.address.url + " was leaked. Did you forget to close a response body?";
         LeakLogger logger = LeakLogger.INSTANCE;
         LeakLogger.INSTANCE.logLeak(callReference.callStackTrace, message);
         references.remove(index);
         connection.noNewExchanges = true;
         if (references.isEmpty()) {
            // Backdates the idle time by a full keep-alive, so the connection already counts as
            // idle for that long.
            connection.idleAtNanos = now - this.keepAliveNanos;
            return 0;
         }
      }

      return references.size();
   }

   public RealConnectionPool(TaskScheduler scheduler) {
      scheduler.getClass();
      TimeUnit unit = TimeUnit.MINUTES;
      unit.getClass();
      // Five minutes in nanoseconds.
      this.keepAliveNanos = 300000000000L;
      this.routeDatabase = scheduler.newQueue();
      String name = StringHelper.concat(new StringBuilder(), HttpUtil.clientName, " ConnectionPool");
      this.cleanupRunnable = new CleanupTask(this, name);
      this.connections = new ConcurrentLinkedQueue();
   }

   public RealConnectionPool(SerialDescriptor descriptor, StateChangeHandler handler) {
      descriptor.getClass();
      this.routeDatabase = descriptor;
      this.cleanupRunnable = handler;
      int count = descriptor.getElementsCount();
      // Bits below count start clear and higher bits start set: count 3 gives ...11111000, and
      // count 64 gives 0. Above 64, keepAliveNanos covers elements 0 to 63 and words covers the
      // rest. For count 100 one word is made, and -1L << 100 shifts by 36, leaving bits 0 to 35
      // clear for elements 64 to 99.
      if (count <= 64) {
         long mask;
         if (count != 64) {
            mask = -1L << count;
         } else {
            mask = 0L;
         }

         this.keepAliveNanos = mask;
         this.connections = EMPTY_LONGS;
      } else {
         this.keepAliveNanos = 0L;
         int size = (count - 1) / 64;
         long[] words = new long[size];
         if ((count & 63) != 0) {
            words[size - 1] = -1L << count;
         }

         this.connections = words;
      }

   }
}
