/*
 * Tests two push-side transactions in isolation from any server. PushLoginTransaction maps a
 * refused reply's result code to the code it reports through its callback.
 * CheckIntervalTransaction sends a ping interval to its session on each parseCode call. The
 * interval starts at 0, then doubles from 1 up to a cap, and the transaction stops once the cap is
 * sent.
 */
package com.netease.cloudalbum.im.event;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.netease.cloudalbum.im.Packet;
import com.netease.cloudalbum.im.PacketHeader;
import com.netease.http2.PushSession;
import com.netease.transaction.TransactionCallback;
import com.netease.transaction.TransactionEngine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** How the push login reads a refused step: 202 asks for a new session, anything else is a failed login. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushLoginTransactionTest {

  @Test
  public void expiredSessionAsksForReloginOtherRefusalFailsLogin() {
    final List<Integer> results = new ArrayList<Integer>();
    PushLoginTransaction login = PushLoginTransaction.create(new TransactionEngine(), "me", "token",
        "Android", "15", "imei", "CloudAlbum", "model");
    // The callback records only the result codes; progress is ignored.
    login.setCallback(new TransactionCallback() {
      @Override
      public void onProgress(int step, int completed, int total, Object userData) {
      }

      @Override
      public void onResult(int code, int length, int completed, Object response) {
        results.add(code);
      }
    });
    // Result 202 is reported as -1005 and result 401 as -1001; the order of the list shows which
    // reply gave which code.
    login.checkResponse(reply(202));
    login.checkResponse(reply(401));
    assertEquals(Arrays.asList(-1005, -1001), results);
  }

  @Test
  public void afterPushLoginThePingsSlowDownAndStopAtTheCap() {
    final List<Integer> intervals = new ArrayList<Integer>();
    PushSession session = new PushSession() {
      public void sendInterval(int interval) { intervals.add(interval); }
      public String getHost() { return null; }
      public int getPort() { return 0; }
      public String getAccountName() { return null; }
      public String getSessionToken() { return null; }
    };
    // The session records each interval sent to it; the other members return empty values.
    CheckIntervalTransaction check = new CheckIntervalTransaction(new TransactionEngine(), 1004, session, null);
    check.parseCode(null); // auth
    check.parseCode(null); // verify
    // The loop ends as soon as parseCode stops returning 1, and the limit of 30 keeps a
    // transaction that never stops from looping forever.
    for (int i = 0; i < 30 && check.parseCode(null) == 1; i++) {
    }
    // The intervals go 0, then 1 doubling to 1024, which is the last value sent: twelve calls in
    // all.
    assertEquals(Arrays.asList(0, 1, 2, 4, 8, 16, 32, 64, 128, 256, 512, 1024), intervals);
  }

  /**
   * A reply needs only a header with its result field set for checkResponse to read it.
   */
  private static Packet reply(int result) {
    Packet packet = Packet.create();
    packet.putHeader(PacketHeader.create((short) 1, (short) 1, (short) 0));
    packet.getHeader().result = (short) result;
    return packet;
  }
}
