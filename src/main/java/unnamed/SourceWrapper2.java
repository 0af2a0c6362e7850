/*
 * Data source with two behaviours chosen by kind. Kind 0 wraps another SourceWrapper2 under the
 * WatchdogTimeout held in first: each read or close enters the watchdog, delegates, then exits,
 * and an overrun becomes the watchdog's timeout exception. Any other kind reads from the
 * InputStream in first into a SegmentBuffer, checks the TimeoutPolicy in second before each read,
 * and closes that stream on close.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class SourceWrapper2 implements DataSource {
	public final byte kind;
	public final Object first;
	public final Object second;
	
	public SourceWrapper2(Object first, Object second, byte kind) {
		super();
		this.kind = kind;
		this.first = first;
		this.second = second;
	}
	
	@Override
	public final void close() {
		try {
			byte kind = this.kind;
			Object first = this.first;
			switch(kind) {
				case 0:   {
					WatchdogTimeout timeout = (WatchdogTimeout)first;
					SourceWrapper2 delegate = (SourceWrapper2)this.second;
					// Every path below calls exit, so the watchdog is not left entered when the
					// delegate fails.
					timeout.enter();
					try {
						try {
							if(false) {
								throw (IOException)null;
							}
							delegate.close();
						} catch (IOException e) {
							// An I/O failure becomes a timeout exception with the failure as its
							// cause when exit reports that the deadline passed.
							throw timeout.exit() ? timeout.newTimeoutException(e) : e;
						}
					} catch (Throwable e) {
						timeout.exit();
						throw e;
					}
					// A close that succeeds is still reported as a timeout, with no cause, if the
					// deadline passed during it.
					if(timeout.exit()) {
						throw timeout.newTimeoutException(null);
					}
					return;
				}
				default:   {
					((InputStream)first).close();
					return;
				}
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}
	
	@Override
	public final TimeoutPolicy timeout() {
		switch(this.kind) {
			case 0:   {
				return (WatchdogTimeout)this.first;
			}
			default:   {
				return (TimeoutPolicy)this.second;
			}
		}
	}
	
	@Override
	public final long read(long byteCount, SegmentBuffer sink) {
		try {
			byte kind = this.kind;
			Object first = this.first;
			Object second = this.second;
			switch(kind) {
				case 0:   {
					WatchdogTimeout timeout = (WatchdogTimeout)first;
					SourceWrapper2 delegate = (SourceWrapper2)second;
					timeout.enter();
					long bytes;
					try {
						try {
							if(false) {
								throw (IOException)null;
							}
							bytes = delegate.read(byteCount, sink);
						} catch (IOException e) {
							throw timeout.exit() ? timeout.newTimeoutException(e) : e;
						}
					} catch (Throwable e) {
						timeout.exit();
						throw e;
					}
					// As with close, a count read after the deadline is not returned, and a
					// timeout exception is thrown instead.
					if(timeout.exit()) {
						throw timeout.newTimeoutException(null);
					}
					return bytes;
				}
				default:   {
					try {
						((TimeoutPolicy)second).throwIfReached();
						Segment tail = sink.writableSegment(1);
						// Reads at most the free room left in the tail segment, capped at the
						// requested byte count.
						int maxToCopy = (int)Math.min(byteCount, 8192 - tail.limit);
						// For example, with tail.limit 8000 and byteCount 1000, at most 192 bytes
						// go into tail.data starting at index 8000.
						int bytesRead = ((InputStream)first).read(tail.data, tail.limit, maxToCopy);
						long result;
						if(bytesRead == -1) {
							// At end of stream, a tail segment holding no unread bytes is unlinked
							// from the sink and recycled, so the buffer keeps no empty segment.
							if(tail.pos == tail.limit) {
								sink.head = tail.pop();
								SegmentPool.recycle(tail);
							}
							result = -1L;
						} else {
							// limit and size advance together, so sink.size stays in step with the
							// bytes added to the tail.
							tail.limit += bytesRead;
							long size = sink.size;
							result = bytesRead;
							sink.size = size + result;
						}
						return result;
					} catch (AssertionError e) {
						// Some platforms report socket failures as an AssertionError.
						if(e.getCause() != null) {
							String message = e.getMessage();
							if(message != null ? CharUtil.contains(message, "getsockname failed", false) : false) {
								throw new IOException(e);
							}
						}
						throw e;
					}
				}
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}
	
	public final String toString() {
		switch(this.kind) {
			case 0:   {
				return "AsyncTimeout.source(" + (SourceWrapper2)this.second + ")";
			}
			default:   {
				return "source(" + (InputStream)this.first + ")";
			}
		}
	}

	/**
	 * Rethrows any Throwable, checked ones included, without wrapping, so read and close can pass
	 * IOException through signatures that declare none. The return type only lets callers write
	 * throw.
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T)thrown;
	}
}
