/*
 * Owns at most one TransferServer and exposes it through TransferService. connect starts a server
 * when none is running, close shuts it down and resets the client count, and cancel drops current
 * clients while the server keeps listening. The client count is an atomic counter moved by
 * clientConnected and clientDisconnected.
 */
package com.netease.cloudalbum.filetransfer.server;

import android.util.Log;

import com.netease.cloudalbum.filetransfer.TransferService;

import java.io.IOException;
import java.io.NotActiveException;
import java.net.InetAddress;
import java.util.concurrent.atomic.AtomicInteger;

public class TransferServerManager implements TransferService {

  private final AtomicInteger clientCount = new AtomicInteger(0);

  private TransferServer server = null;

  @Override
  public synchronized void connect(InetAddress inetAddress) throws IOException {
    if (!isConnected()) {
      server = new TransferServer(inetAddress, this);
      server.start();
      Log.v("FileTransfer", "transferServer start port :" + getPort());
    }
  }

  @Override
  public boolean isConnected() {
    // A server counts as connected only while its thread is alive and no stop has been requested.
    return server != null && server.isAlive() && !server.stopped;
  }

  @Override
  public synchronized void close() {
    if (server != null) {
      server.shutdown();
      server.interrupt();
      server = null;
    }
    clientCount.set(0);
  }

  @Override
  public int getPort() throws NotActiveException {
    if (!isConnected()) {
      throw new NotActiveException();
    }
    return server.getPort();
  }

  @Override
  public int getClientCount() {
    return clientCount.intValue();
  }

  @Override
  public void clientConnected() {
    clientCount.incrementAndGet();
  }

  @Override
  public void clientDisconnected() {
    clientCount.decrementAndGet();
  }

  @Override
  public void cancel() {

    if (server != null) {
      server.closeClients();
    }
  }
}
