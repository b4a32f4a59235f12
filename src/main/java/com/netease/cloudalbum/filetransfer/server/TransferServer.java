/*
 * Runs a listening socket on its own thread and hands each accepted connection to a
 * ServerConnector running on a new thread. The connectors are kept through weak references so they
 * can all be disconnected together. The socket binds any free port with a backlog of three, and
 * getPort reports that port. Stopping sets the stopped flag, disconnects clients and closes the
 * socket, which ends the blocking accept and the run loop.
 */
package com.netease.cloudalbum.filetransfer.server;

import android.util.Log;

import com.netease.cloudalbum.filetransfer.TransferService;
import com.netease.cloudalbum.filetransfer.connection.ServerConnector;

import java.io.IOException;
import java.io.NotActiveException;
import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * This is main server class
 */
public class TransferServer extends Thread {


  /**
   * Volatile so the accept loop sees a stop requested from another thread.
   */
  protected volatile boolean stopped = false;
  private volatile ServerSocket serverSocket = null;
  private final List clients;
  private TransferService manager = null;


  public TransferServer(InetAddress wifiAddr, TransferService manager) throws IOException {
    super("TransferServer");
    clients = new ArrayList(2);
    this.manager = manager;
    serverSocket = new ServerSocket(0, 3);
  }

  public int getPort() throws NotActiveException {
    if (serverSocket == null || serverSocket.isClosed())
      throw new NotActiveException();
    return serverSocket.getLocalPort();
  }

  protected void shutdown() {
    stopped = true;
    closeClients();
    if (serverSocket != null)
      try {
        serverSocket.close();
      } catch (IOException e) {
      }
    serverSocket = null;
  }

  protected void closeClients() {
    synchronized (clients) {
    // Entries whose connector has already been garbage-collected are skipped.
    for (Object reference : clients) {

      WeakReference weakReference = (WeakReference) reference;

      ServerConnector connector = (ServerConnector) weakReference.get();

      if (connector != null) {
        connector.disconnect();
      }


    }
    }
  }


  public TransferService getManager() {
    return manager;
  }

  @Override
  public void run() {

    try {
      while (!stopped) {
        Socket socket = serverSocket.accept();
        // Checked again after accept returns, because shutdown may have run while it was blocked;
        // such a socket is closed at once.
        if (!stopped) {
          ServerConnector connector = new ServerConnector(socket, this);
          new Thread(connector).start();
          synchronized (clients) {
            clients.add(new WeakReference(connector));
          }
        } else {
          socket.close();
        }
      }
    } catch (Exception ex) {
      android.util.Log.e("FileTransfer", "TransferServer error", ex);
    } finally {
      if (serverSocket != null)
        try {
          serverSocket.close();
        } catch (IOException e) {
        }
      serverSocket = null;
    }
  }
}
