/*
 * Buffers bytes written by the caller in a 32 KB array and pushes them to the server through the
 * socket's writeAction, either when the buffer fills or when flush is called. Each push walks the
 * buffered bytes and asks the server to accept a slice. It then moves the start position by the
 * difference between the server's reported byte total and the socket's writeSeq, and updates
 * writeSeq. A timeout on a write falls back to an info query that reads the server's byte total
 * from the socket's rangeMap. Writes and flushes require the socket to be connected and the stream
 * not closed.
 */
package com.netease.httpsocket;

import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.SocketTimeoutException;

import org.apache.http.NoHttpResponseException;
import org.apache.http.conn.ConnectTimeoutException;

import com.netease.log.Logger;

/**HTTP套接字的输出流.<br/>
 * 逻辑说明:<br/>
 * 1.当前端发送数据时，数据在内部暂存，缓冲区写满或调用flush时，才向服务器传输;<br/>
 * 2.每次提交调用 writeAction(buffer, beginIndex, cycle, writeSeq)，与服务端交互，根据返回的已写入字节数
 *   调整提交位置和writeSeq。<br/>
 */
class SocketOutputStream extends OutputStream
{
	private static final int BUFFER_SIZE = 32768;
	private byte[] buffer = new byte[BUFFER_SIZE];//缓冲区
	private boolean closed = false;
	private int count = 0; //第一个空闲的位置
	final HttpSocket socket;
	SocketOutputStream(HttpSocket socket)
	{
		this.socket = socket;
	}
	
    @Override
    public void close() throws IOException
    {
    	// Closing only marks the stream; buffered bytes are not sent, so flush before close to
    	// deliver them.
    	closed = true;
    }
    
    @Override
    public void flush() throws IOException
    {
        if(!socket.connected) throw new IOException("output stream flush: not connected.");
        if(closed) throw new IOException("http output stream is Closed.");
        
        if(socket.debug) Logger.info("HttpSocket", "outputstream flush() called");
        
        // count is cleared only after writeData2 returns; if it throws, the buffered bytes stay in
        // place.
        if(count != 0 ){
        	writeData2();
            count = 0;
        }
    }
    
    @Override
    public void write(int b) throws IOException
    {
    	if(!socket.connected) throw new IOException("output stream write: not connected.");
    	if(closed) throw new IOException("http output stream is Closed.");
		
    	// The byte that takes the last free slot triggers an immediate send, so count stays below
    	// the buffer length between calls.
    	if(count + 1 == buffer.length){
        	buffer[count] = (byte) b;
        	count ++;
        	writeData2();
        	count = 0;
        }else if(count + 1 < buffer.length){
        	buffer[count] = (byte) b;
        	count ++;
        }else{
        	if(socket.debug) Logger.error("HttpSocket", "should not see this error information");
        }
    }
    
    @Override
    public void write(byte[] b, int off, int len) throws IOException
    {
    	if(!socket.connected) throw new IOException("output stream write: not connected.");
    	if(closed) throw new IOException("http output stream is Closed.");
		
        if (b == null)throw new NullPointerException();
        if((off < 0) || (off > b.length) || (len < 0) ||
                   ((off + len) > b.length) || ((off + len) < 0)){
        	throw new IndexOutOfBoundsException();
        }else if(len == 0){
        	return ;
        }
        
        if(socket.debug) Logger.info("HttpSocket", "write(b, "+ off + ", " + len + " )");
        
        Log.v("HttpSocket", "write");
        
        int cycle = 0; //每次拷贝到缓冲区的字节数
        while(len > 0){
        	// Copies as much as fits; e.g. with count 32760 and len 20, 8 bytes fill the buffer
        	// and are sent, then the remaining 12 start again at index 0.
        	cycle = Math.min(buffer.length - count, len);
        	System.arraycopy(b, off, buffer, count, cycle);
            if(buffer.length == count + cycle){
            	count += cycle;
            	writeData2();
            	count = 0;
            	off += cycle;
            	len -= cycle;
            }else{
            	count += cycle;
            	len -= cycle;
            }
        }
    }
    
	/** 整理缓冲区中的数据，然后调用writeAction提交给服务器<br/>
	 * 协议说明：<br/>
	 * 按照32K为一个片段进行提交，每个片段最多尝试3次<br/> 
	 */
	private void writeData2() throws IOException
	{
		if(socket.debug) Logger.info("HttpSocket", "writeData() with write-len ==  " + count);
		
		Log.v("HttpSocket","writeData");
		long writeBytes = 0;
		int beginIndex = 0, cycle = 0, retryTime = 0, stallTime = 0;
		while(beginIndex < count){
			// Because count never exceeds BUFFER_SIZE, each slice is simply the rest of the buffer
			// from beginIndex.
			cycle  = Math.min(count - beginIndex, BUFFER_SIZE);
			//每次写一片数据中间有两个测机会可以重传
			retryTime = 0;
			// Up to three attempts are made while the server reports -1. A timeout is answered by
			// querying the server's byte total instead of resending, and any other IOException or
			// argument rejection ends the write.
			do{
				try{
					writeBytes = socket.writeAction(buffer, beginIndex,
							cycle, socket.writeSeq);
				}catch(IllegalArgumentException e){
					if(socket.debug) Logger.error("HttpSocket", "IllegalArgumentException caught when calling writeAction");
					throw new IOException("writeAction rejected arguments: " + e.getMessage());
				}catch(IOException e){
					if( e instanceof NoHttpResponseException ||
							e instanceof ConnectTimeoutException ||
							e instanceof SocketTimeoutException ){
						try{
							writeBytes = queryWriteBytes();
						}catch(IOException ex){
							throw ex;
						}
					}else{
						throw e;
					}
				}
				retryTime ++;
			}while(-1 == writeBytes && retryTime < 3);
			
			if(-1 == writeBytes){
				throw new IOException("can't send data to sohp and try " + retryTime + " times failed.");
			}
			//处理writeBytes == socket.writeSeq 与 writeBytes < socket.writeSeq
			int moveIndex = -1;
			// The server total is ahead of writeSeq, so the gap is how many bytes it accepted;
			// e.g. writeSeq 1000, count 500 and a reported 1300 move beginIndex to 300 and
			// writeSeq to 1300, leaving 200 bytes for the next slice.
			if(writeBytes > socket.writeSeq){
				moveIndex = (int)(writeBytes - socket.writeSeq);
				beginIndex += moveIndex;
				socket.writeSeq = writeBytes;
				stallTime = 0;
			}else{
				// Otherwise the server is behind or equal: beginIndex steps back by the gap to
				// resend those bytes, failing if that would go before the buffer start, and three
				// non-advancing rounds in a row abort the write.
				moveIndex =(int)(socket.writeSeq - writeBytes);
				beginIndex -= moveIndex;
				if(beginIndex < 0){
					throw new IOException("can't move back");
				}
				moveIndex = -1;
				socket.writeSeq = writeBytes;
				if(++stallTime >= 3){
					throw new IOException("server made no progress after " + stallTime + " tries.");
				}
			}
			acknowledge(moveIndex);
		}
	}
	
	/** 调用infoAction查询写入情况，超时时每5分钟重试一次，最多尝试5次<br/>
	 * @return 服务端已写入的字节数，查询结果中没有时返回-1
	 * @throws IOException 出现非超时错误或重试5次仍失败时抛出
	 */
	private long queryWriteBytes() throws IOException{
		// Stays -1 when the info reply has no writeBytes entry, which the caller's retry loop
		// counts as a failed attempt.
		long writeBytes = -1;
		int i = 0;
		boolean callSuccess = false;
		while(true){
			try{
				socket.infoAction();
				callSuccess = true;
				break;
			}catch(IOException e){
				if( e instanceof NoHttpResponseException ||
						e instanceof ConnectTimeoutException ||
						e instanceof SocketTimeoutException ){
					try {
						// Each timeout waits five minutes; after the fifth timeout the loop gives
						// up, so a full failure takes about 25 minutes before the exception.
						Thread.sleep(300000L);
					} catch (InterruptedException e1) {
						if (socket.debug) Logger.warn("HttpSocket","callInfoMethod: thread was interrupted when sleeping");
			        }
					
					if(++i >= 5) break;
				}else{
					throw e;
				}
			}
		}
		
		if(!callSuccess){
			throw new IOException("infoAction: re-try 5 times every 5 minutes but still can't response");
		}
		
		// The byte total is read from the socket's shared rangeMap after infoAction returns, and
		// is cast to Long.
		if(socket.rangeMap.containsKey("writeBytes")){
			writeBytes = (Long) socket.rangeMap.get("writeBytes");
		}
		
		return writeBytes;
	}
	
	/** 向应用层确认提交了多少数据，本函数被writeData2调用，
	 * 在提交一片数据后被调用<br/>
	 * @param moveIndex 这次提交前移的位置，回退的情况为-1<br/>
	 */
	private void acknowledge(long moveIndex){
		
	}
}
