/*
 * Connects a producer with consumers through an 8192-byte ring buffer. The producer (feed) copies
 * bytes from a network stream into the ring, and the consumers (read) take them out. Both sides
 * synchronize on the buffer array and use wait/notify: feeders wait while the ring is full and
 * readers wait while it is empty. While copying, feed drops the next socket.skipBytes bytes and
 * counts each stored byte in socket.readSeq. Readers postpone the socket's timeout while they wait
 * and stop it once data is present. close and disconnection wake the waiters, which then throw
 * IOException.
 */
package com.netease.httpsocket;

import com.netease.log.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;

/**
 * 处理 HttpSocket 的输入流。
 */
class HttpInputStream extends InputStream {

	private static final int BUFFER_SIZE = 8192;

	/**
	 * 用于接受响应数据的环形缓冲区
	 */
	byte[] buffer;
	/**
	 * readPos == writePos means empty. One slot always stays unused, so (writePos + 1) %
	 * BUFFER_SIZE == readPos means full, and at most 8191 bytes are buffered.
	 */
	private volatile int readPos;
	private volatile int writePos;
	private boolean closed;

	final HttpSocket socket;

	HttpInputStream(HttpSocket socket) {
		buffer = new byte[BUFFER_SIZE];
		readPos = 0;
		writePos = 0;
		closed = false;
		this.socket = socket;
	}

	/**
	 * 将某个流(从网络获取到的响应输入流)里的数据搬运到此输入流里来，搬运的过程中会根据 HttpSocket 中的 skipBytes
	 * 忽略相应的字节数，搬运的数据都是在减去了将要忽略掉的字节数之后的真正有效字节数。(注意：搬运过程中出现的异常会原样抛给调用者)
	 * 
	 * @param in
	 *            要搬运到此输入流中的数据源
	 * @param length
	 *            <= 0:逐字节搬运直到数据源结束; > 0:要搬运的字节数
	 */
	final void feed(InputStream in, int length) throws IOException, InterruptedException {
		try {
			if (in == null) {
				if (socket.debug) {
					Logger.error("HttpSocket", "invalid input for HttpInputStream.write(InputStream, int)");
				}
				return;
			}

			// This first read blocks until the source yields a byte. Timeout control starts only
			// after it returns, and the byte is handed on to be stored.
			int ch = in.read();
			if (!socket.timeoutSet) {
				socket.startTimeoutControl(socket.timeout);
			}
			// 未指定长度的情况
			if (length <= 0) {
				feedSingle(in, ch);
				return;
			}

			// 指定了长度的情况
			if (length >= 1) {
				feedBytes(in, length, ch);
			}
		} catch (Throwable t) {
			// 异常原样抛给调用者
			throw HttpInputStream.<RuntimeException>sneakyThrow(t);
		}
	}

	/**
	 * T is inferred as RuntimeException at the call site, so a checked Throwable can be rethrown
	 * without declaring it. The cast is unchecked and erased, so the original Throwable propagates
	 * unchanged.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	/**
	 * Waits under the buffer lock until the ring has a free slot.
	 */
	private void waitForSpace() throws InterruptedException {
		// The caller must hold the buffer monitor. The loop rechecks fullness after every wakeup,
		// because notify may come from a reader or from close.
		while ((writePos + 1) % BUFFER_SIZE == readPos) {
			buffer.wait();
		}
	}

	/**
	 * feed 第一步读出的 ch 以及后续数据都要交给这里来处理。这里处理的逻辑就是将 feed 第一步读出的 ch 放到 buffer 里头去。处理完
	 * ch 之后，接着继续读并处理余下的数据，如此反复，直到 length 个字节全部被读出并经处理后放到 buffer 中去。
	 * 在此过程中，如果中间 buffer 满了，会 wait 唤醒可能存在的 read 操作。
	 * 
	 * @param in
	 *            剩余可读数据流(包括 feed 第一步单字节操作中读取到的 ch)
	 * @param length
	 *            可读数据的长度
	 * @param ch
	 *            feed 第一步操作中读取到的 ch 数据
	 * @throws IOException
	 *             数据源提前结束或读取出错
	 * @throws InterruptedException
	 *             wait 动作会抛出该异常
	 */
	private void feedBytes(InputStream in, int length, int ch) throws IOException, InterruptedException {
		if (in == null || length <= 0 || -1 == ch) {
			return;
		}

		synchronized (buffer) {
			// Counts free slots in the ring. For example, readPos 10 and writePos 5 give
			// (10-5-1+8192)%8192 = 4.
			int bytes = (readPos - writePos - 1 + BUFFER_SIZE) % BUFFER_SIZE;
			// buffer 中有剩余空间，可以处理 ch，也可以处理后续数据
			if (bytes > 0) {
				// A skipped byte is consumed from the source and decrements skipBytes but takes no
				// slot, so bytes stays unchanged.
				if (socket.skipBytes > 0) {
					socket.skipBytes--;
				} else {
					buffer[writePos] = (byte) ch;
					writePos = (writePos + 1) % BUFFER_SIZE;
					--bytes;
					socket.readSeq++;
				}

				// 剩余的可读数据,buffer 满时先等待空余空间再继续读
				--length;
				// length counts source bytes, skipped ones included, so fewer than length bytes
				// may land in the buffer.
				while (length > 0) {
					if (bytes <= 0) {
						// Wakes a reader to drain the full ring before blocking, then recomputes
						// the free space.
						buffer.notify();
						waitForSpace();
						bytes = (readPos - writePos - 1 + BUFFER_SIZE) % BUFFER_SIZE;
					}
					ch = in.read();
					if (-1 == ch) {
						// Here a source that ends before length bytes is an error, unlike
						// feedSingle, where end of stream ends the copy normally.
						throw new IOException("in getData(InputStream, int), error occurs when reading data");
					}

					if (socket.skipBytes > 0) {
						socket.skipBytes--;
					} else {
						buffer[writePos] = (byte) ch;
						writePos = (writePos + 1) % BUFFER_SIZE;
						--bytes;
						++socket.readSeq;
					}
					--length;
				}

				// 剩余的可读数据读完：length <= 0
				if (length <= 0) {
					buffer.notify();
					return;
				}
			} else {
				buffer.notify();
				waitForSpace();

				// Once space frees up, the routine restarts with the same pending ch and length.
				// The monitor is reentrant, so re-entering synchronized here does not deadlock.
				feedBytes(in, length, ch);
			}
		}
	}

	/**
	 * feed 第一步读出的 ch 以及后续数据都要交给这里来处理。这里处理的逻辑就是将 feed 第一步读出的 ch 放到 buffer 里头去。处理完
	 * ch 之后，接着继续读并处理余下的数据，如此反复，直到数据源中的数据全部被读出并经处理后放到 buffer 中去。
	 * 在此过程中，如果中间 buffer 满了，会 wait 唤醒可能存在的 read 操作。
	 * 
	 * @param in
	 *            剩余可读数据流(包括 feed 第一步单字节操作中读取到的 ch)
	 * @param ch
	 *            feed 第一步操作中读取到的 ch 数据
	 * @throws IOException
	 *             读取出错
	 * @throws InterruptedException
	 *             wait 动作会抛出该异常
	 */
	private void feedSingle(InputStream in, int ch) throws IOException, InterruptedException {
		if (in == null || -1 == ch) {
			return;
		}

		synchronized (buffer) {
			int bytes = (readPos - writePos - 1 + BUFFER_SIZE) % BUFFER_SIZE;
			// buffer 中有剩余空间，可以处理 ch，也可以处理后续数据
			if (bytes > 0) {
				if (socket.skipBytes > 0) {
					socket.skipBytes--;
				} else {
					buffer[writePos] = (byte) ch;
					writePos = (writePos + 1) % BUFFER_SIZE;
					--bytes;
					socket.readSeq++;
				}

				// 剩余的可读数据
				while (true) {
					if (bytes <= 0) {
						buffer.notify();
						waitForSpace();
						bytes = (readPos - writePos - 1 + BUFFER_SIZE) % BUFFER_SIZE;
					}
					ch = in.read();
					if (ch < 0) {
						break;
					}

					if (socket.skipBytes > 0) {
						socket.skipBytes--;
						continue;
					}
					buffer[writePos] = (byte) ch;
					writePos = (writePos + 1) % BUFFER_SIZE;
					--bytes;
					++socket.readSeq;
				}

				// Wakes a waiting reader after the source has ended, so it can take the last
				// bytes.
				buffer.notify();

				// buffer 中无剩余空间，无法处理后续数据, 只能通知可能的 read，然后 while(full) buffer.wait()
				if (bytes <= 0) {
					// 这里逐字节继续读
					ch = in.read();
					if (-1 != ch) {
						waitForSpace();

						feedSingle(in, ch);
					}
				}
			} else {
				buffer.notify();
				waitForSpace();

				feedSingle(in, ch);
			}
		}
	}

	/**
	 * 实际可读取的数据数目。
	 */
	@Override
	public int available() throws IOException {
		if (closed) {
			throw new IOException("HttpInputStream is closed.");
		}

		// Counts the stored bytes. For example, writePos 3 and readPos 8190 give
		// (3-8190+8192)%8192 = 5.
		int rv = (writePos - readPos + BUFFER_SIZE) % BUFFER_SIZE;
		if (socket.debug) {
			Logger.debug("HttpSocket", "HttpInputStream.available == " + rv);
		}
		return rv;
	}

	/**
	 * 关闭此输入流，使正在处于等待响应数据中的读操作抛 IOException 异常。
	 */
	@Override
	public void close() throws IOException {
		// The flag is set before notifyAll so that woken readers see closed and throw.
		closed = true;
		synchronized (buffer) {
			buffer.notifyAll();
		}
	}

	@Override
	public boolean markSupported() {
		return (false);
	}

	/**
	 * 读一个字节的数据，如果没有可读数据，就 wait 等待可读数据，在 wait 期间可以被中断。
	 */
	@Override
	public int read() throws IOException {
		if (!socket.connected) {
			throw new IOException("in HttpInputStream read(), not connected");
		}

		if (closed) {
			throw new IOException("HttpInputStream is closed.");
		}

		if (socket.debug) {
			Logger.debug("HttpSocket", "HttpInputStream.read() called");
		}

		try {
			synchronized (buffer) {
				// Waits while the ring is empty and re-arms the timeout before each wait. A wakeup
				// caused by a timeout shows up through socket.getFlag().
				while (readPos == writePos) {
					socket.postponeTimeout(socket.timeout);
					buffer.wait();
					if (!socket.connected || closed) {
						if (socket.debug) {
							Logger.warn("HttpSocket", "in HttpInputStream read(), about to throw IOException");
						}
						throw new IOException("not connected or http input stream is closed.");
					}
					if (socket.getFlag()) {
						// timeout event occurs!
						if (socket.timeoutSet) {
							if (socket.debug) {
								Logger.error("HttpSocket", "HttpInputStream.Read() outer-set time-out");
							}
							// When socket.timeoutSet is true, the expiry surfaces as
							// SocketTimeoutException; otherwise the stream is treated as ended, as
							// below.
							throw new SocketTimeoutException("read() timeout");
						}
						if (socket.debug) {
							Logger.error("HttpSocket", "HttpInputStream.Read() default time-out");
						}
						// Marks the stream closed and reports end of stream with -1, so any later
						// read throws IOException.
						closed = true;
						return (-1);
					}
				}

				// Masking to 0..255 makes a stored 0xFF return 255, not -1, which would signal end
				// of stream.
				int ret = buffer[readPos] & 0x00FF;
				socket.stopTimeoutControl();
				readPos = (readPos + 1) % BUFFER_SIZE;
				// Wakes a feeder that may be waiting for a free slot.
				buffer.notify();
				return (ret);
			}
		} catch (InterruptedException e) {
			if (socket.debug) {
				Logger.debug("HttpSocket", "HttpInputStream: read() exits as catch InterrupttedException!");
			}
		}
		// Reached only when a wait was interrupted, which is reported as end of stream instead of
		// an exception.
		return (-1);
	}

	/**
	 * 读一大段字节的数据放到 data 字节数组中去，位置起点和共读的数据长度 length 由调用者指定，如果没有可读数据，就 wait
	 * 等待可读数据(有可能一次也无法读满 data 所指定的缓冲区)，在 wait 期间可以被中断。
	 */
	@Override
	public int read(byte[] data, int offset, int length) throws IOException {
		if (!socket.connected) {
			throw new IOException("in HttpInputStream read(byte b[], int off, int len), not connected");
		}

		if (closed) {
			throw new IOException("HttpInputStream is closed.");
		}

		if (data == null) {
			throw new NullPointerException();
		} else if (offset < 0 || length < 0 || length > data.length - offset) {
			throw new IndexOutOfBoundsException();
		}
		if (length == 0) {
			return (0);
		}

		if (socket.debug) {
			Logger.debug("HttpSocket", "HttpInputStream.read(b, " + offset + ", " + length + ")");
		}

		int length_read = 0;
		try {
			synchronized (buffer) {
				// Wait for available DATA.
				while (readPos == writePos) {
					socket.postponeTimeout(socket.timeout);
					buffer.wait();
					if (!socket.connected || closed) {
						if (socket.debug) {
							Logger.warn("HttpSocket", "in HttpInputStream read(byte[], int, int), about to throw IOException");
						}
						throw new IOException("not connected or http input stream is closed.");
					}
					if (socket.getFlag()) {
						// timeout event occurs!
						if (socket.timeoutSet) {
							if (socket.debug) {
								Logger.error("HttpSocket", "HttpInputStream.Read(byte[], int, int) outer-set time-out");
							}
							throw new SocketTimeoutException("read(byte[], int, int) timeout");
						}
						if (socket.debug) {
							Logger.error("HttpSocket", "HttpInputStream.Read(byte[], int, int) default time-out");
						}
						closed = true;
						return (-1);
					}
				}

				// Collect all available DATA, if possible.
				int toRead = (writePos - readPos + BUFFER_SIZE) % BUFFER_SIZE;
				socket.stopTimeoutControl();
				// Copies only bytes already buffered and does not wait for more once at least one
				// is present. For example, 100 buffered bytes with length 4096 returns 100.
				while (toRead > 0 && length_read < length) {
					data[offset + length_read] = buffer[readPos];
					readPos = (readPos + 1) % BUFFER_SIZE;
					length_read++;
					toRead--;
				}

				// At this point, at least one byte has been read.
				if (length_read == length) {
					buffer.notify();
				} else {
					buffer.notify();
				}
			}
		} catch (InterruptedException e) {
			if (socket.debug) {
				Logger.debug("HttpSocket", "HttpInputStream: read(byte b[], int off, int len) exits as catch InterrupttedException!");
			}
			// As in read(), an interrupted wait is reported as end of stream.
			return (-1);
		}
		if (socket.debug) {
			Logger.debug("HttpSocket", "read(byte[], int, int) return " + length_read);
		}
		return (length_read);
	}
}
