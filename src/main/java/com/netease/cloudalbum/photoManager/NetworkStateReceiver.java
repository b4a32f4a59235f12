/*
 * Forwards network connectivity changes to a Handler given at construction. For a
 * CONNECTIVITY_ACTION broadcast it logs whether connectivity was lost or which network is now
 * connected, then sends message 2 to the handler in either case; any other action is only logged
 * as an error.
 */
package com.netease.cloudalbum.photoManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class NetworkStateReceiver extends BroadcastReceiver {

    private final String tag = "NetworkStateReceiver";
    private Handler handler = null;

    /**
     * handler must be non-null, since onReceive uses it without a check.
     */
    public NetworkStateReceiver(Handler handler)
    {
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        Log.i(tag, "Network connectivity change");
        if(ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()))
        {
            if (intent.getExtras()!=null)
            {
                // EXTRA_NO_CONNECTIVITY defaults to false when absent, so the else branch runs
                // unless the broadcast explicitly reports no connectivity.
                if (intent.getExtras().getBoolean(ConnectivityManager.EXTRA_NO_CONNECTIVITY,
                        Boolean.FALSE))
                {
                    Log.i(tag, "There's no network connectivity");
                }
                else
                {
                    NetworkInfo networkInfo = (NetworkInfo) intent.getExtras().get(
                            ConnectivityManager.EXTRA_NETWORK_INFO);
                    if(networkInfo != null
							&& networkInfo.getState() == NetworkInfo.State.CONNECTED)
                    {
                        String netName = networkInfo.getTypeName();
                        Log.i(tag, "Network " + netName + " connected");
                    }
                }
            }

            // Sent whether the network went up or down; the message carries only its what value,
            // not the connection state.
            Message message = handler.obtainMessage(2);
            handler.sendMessage(message);
        }
        else
        {
            Log.e(tag, "NetworkStateReceiver Not Receive CONNECTIVITY_ACTION");
        }
    }
}
