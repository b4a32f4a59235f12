/*
 * Shows the devices found for local-network file transfer and keeps the screen in step with the
 * current network. onCreate finds the views, then initUserList sets the adapter, opens the
 * transfer service, draws the first network state and registers a connectivity receiver that posts
 * to handler. Each onResume cancels any leftover send task, releases any leftover receive session,
 * sets resumed2 and starts a LoadUserListTask and a UserListPollThread. loadUserList waits for a
 * network, creates a transfer session when none is usable, and posts the discovered devices to
 * handler as MSG_USER_LIST. onPause clears resumed2, which ends that wait, and may close an idle
 * session on a separate thread.
 */
package com.netease.cloudalbum.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cloudalbum.R;
import com.netease.cloudalbum.app.AppPreferences;
import com.netease.cloudalbum.db.AccountDao;
import com.netease.cloudalbum.filetransfer.DeviceInfo;
import com.netease.cloudalbum.menu.HorzScrollWithListMenu;
import com.netease.cloudalbum.menu.MenuToggleClickListener;
import com.netease.cloudalbum.photoManager.NetworkStateReceiver;
import com.netease.cloudalbum.service.AlbumService;
import com.netease.cloudalbum.transfer.FastTransferManager;
import com.netease.cloudalbum.transfer.TransferSession;
import com.netease.cloudalbum.transfer.TransferTask;
import com.netease.cloudalbum.util.NetworkUtils;
import com.netease.cloudalbum.update.UpdateHelper;
import com.netease.cloudalbum.view.pulltorefresh.PullToRefreshListView;
import com.netease.util.AlbumUtils;

import java.util.List;

public class FileTransferUserListActivity extends HorzScrollWithListMenu implements View.OnClickListener{
    private static final String TAG3= "FileTransferUserListActivity";
    private static final String SHOW_SHARE_DIALOG_KEY = "SHOW_SHARE_DIALOG";
    /**
     * Minimum gap between two starts of the search animation: startWifiAnimation ignores any call
     * made within 10,000 ms of the last accepted one.
     */
    private static final long WIFI_ANIMATION_INTERVAL_MS = 10 * 1000; 
    /**
     * Sent by loadUserList with the discovered device list in msg.obj.
     */
    public static final int MSG_USER_LIST = 1;
    public static final int MSG_NETWORK_STATE = 2;
    public static final String NETWORK_CHANGE_KEY = "DATA_KEY_NETWORK_CHANGE";
    private View contentView3;
    PullToRefreshListView userListView;
    FastTransferManager transferManager = null;
    UserListAdapter adapter;
    private View noUserLayout;
    ImageView wifiSearchImage;
    private ImageView searchFailImage;
    private View startTipsView;
    private TextView failTipsText;
    private View disableTipsView;
    private View networkTipsView;
    
    /**
     * Static, so every instance of this activity shares one object; addLocalUser overwrites its
     * user name on each call.
     */
    static final DeviceInfo localUser = new DeviceInfo();
    String userName;
    String loginAccount;
    /**
     * Written on the UI thread in onPause and onResume and read by loadUserList's sleeping wait
     * loop; volatile makes a change visible to whatever thread runs that loop.
     */
    volatile boolean resumed2 = true;
    /**
     * Receives MSG_USER_LIST from loadUserList and is also handed to NetworkStateReceiver in
     * initUserList.
     */
    Handler handler = new UserListHandler(this);

    public static final String SHARE_IMAGE_URL = "http://photo.example/photo/image/android/filetransferweibo.png"; 
    private NetworkStateReceiver networkReceiver;
    AnimationDrawable wifiAnimation;
    /**
     * Wall-clock time of the last accepted animation start; it starts at 0, so the first call
     * always passes the 10 s gap check.
     */
    private long lastAnimationTime;
    String networkName;

    /**
     * Marks the feature as clicked in preferences after the launch request.
     */
    public static void start4(Context context) {
        context.startActivity(new Intent(context, FileTransferUserListActivity.class));
        AppPreferences.markClickedFileTransfer(context);
    }
    
    /**
     * Same as start4 but puts the SHOW_SHARE_DIALOG extra, set to true, on the intent.
     */
    public static void startWithShareDialog(Context context){
        Intent intent = new Intent(context, FileTransferUserListActivity.class);
        intent.putExtra(SHOW_SHARE_DIALOG_KEY, true);
        context.startActivity(intent);
        AppPreferences.markClickedFileTransfer(context);
    }

    /**
     * Puts the network description in the title and in networkName. The title wifi icon is shown
     * only when connected; it is created once through addTitleWifiIcon and reused. Content is then
     * refreshed with hasUserList false, so the no-user layout is shown.
     */
    void refreshUIByNetwork(RefreshReason from) {
        String description = NetworkUtils.getNetworkDescription(this);
        networkName = description;
        getMenuTitleView().setText(description);
        Log.d(TAG3, "refreshUIByNetwork: " + description +" from="+from);
        if(NetworkUtils.isNoNetwork(description)){
            //断网
            if(networkTipsView!=null)
                networkTipsView.setVisibility(View.GONE);
        }else{
            if(networkTipsView==null){
                networkTipsView = addTitleWifiIcon();
            }
            networkTipsView.setVisibility(View.VISIBLE);
            //联网
        }
        refreshContentUIByNetwork(false, description,from);
    }
    
    /**
     * Appends the shared localUser, renamed to the current userName, to the given list.
     */
    void addLocalUser(List l) {
        localUser.setUserName(userName);
        l.add(localUser);
    }

    /**
     * f chooses between the device list and the empty layout. With no network or a non-wifi
     * network, a failure tip is shown and the animation stops. On wifi, the start tip is shown;
     * the animation stops when a list exists, and otherwise starts only for INIT, USERLISTCHANGE
     * or NETWORKCHANGE. Any other reason leaves it as it was. Example: wifi, f=false, from=INIT
     * calls startWifiAnimation, which still obeys the 10 s gap.
     */
    synchronized void refreshContentUIByNetwork(boolean f,String networkName,RefreshReason from) {
        
        Log.d(TAG3, "refreshContentUIByNetwork hasUserList=" + f +" networkName="+networkName+" from="+from);
        
        noUserLayout.setVisibility(f?View.GONE: View.VISIBLE);
        userListView.setVisibility(f? View.VISIBLE: View.GONE);
        
        if(NetworkUtils.isNoNetwork(networkName)){//网络不可用
            startTipsView.setVisibility(View.GONE);
            failTipsText.setText(getString(R.string.filetransfer_user_network_no));
            failTipsText.setVisibility(View.VISIBLE);
            disableTipsView.setVisibility(View.VISIBLE);
            searchFailImage.setVisibility(View.VISIBLE);
            stopWifiAnimation();
            // Only a refresh caused by a network change closes the transfer connections; INIT
            // refreshes without a network leave them open.
            if(from==RefreshReason.NETWORKCHANGE){
                FastTransferManager.closeAll();
                Log.d(TAG3, "FastTransferManager.close()");
            }
        }else if(!NetworkUtils.isWifiNetwork(this, networkName)){//网络非wifi
            startTipsView.setVisibility(View.GONE);
            failTipsText.setText(getString(R.string.filetransfer_user_network_notwifi));
            failTipsText.setVisibility(View.VISIBLE);
            disableTipsView.setVisibility(View.VISIBLE);
            searchFailImage.setVisibility(View.VISIBLE);
            stopWifiAnimation();
            if(from==RefreshReason.NETWORKCHANGE){
                FastTransferManager.closeAll();
                Log.d(TAG3, "FastTransferManager.close()");
            }
        }else{//搜索用户
            startTipsView.setVisibility(View.VISIBLE);
            failTipsText.setVisibility(View.GONE);
            disableTipsView.setVisibility(View.GONE);
            searchFailImage.setVisibility(View.GONE);
            if(f){
                stopWifiAnimation();
            }else{
                if(from==RefreshReason.INIT || from==RefreshReason.USERLISTCHANGE || from==RefreshReason.NETWORKCHANGE){
                    startWifiAnimation();
                }
            }
        }
    }
    
    /**
     * Must run after userListView and the tip views are found, because it sets the adapter and
     * refreshUIByNetwork changes those views. userName is the display form of the account, and
     * loginAccount is the raw account passed to the transfer service.
     */
    private void initUserList(){
        userName = AlbumUtils.getAccountName(AccountDao.getInstance(this).getCurrentAccount());
        loginAccount = AccountDao.getInstance(getApplicationContext()).getCurrentAccount();
        AlbumService.getInstance().submitOpenTransfer(this);
        adapter = new UserListAdapter(this,this);
        userListView.setAdapter(adapter);
        userListView.setOnItemClickListener(new UserItemClickListener(this));
        refreshUIByNetwork(RefreshReason.INIT);
        
        TextView yourname = (TextView)findViewById(R.id.filetransfer_user_nolist_username);
        yourname.setText(getString(R.string.filetransfer_userinfo_login_username, userName));
        
        ImageView helpButton =(ImageView)findViewById(R.id.filetransfer_user_nolist_help);
        helpButton.setOnClickListener(new FileTransferHelpClickListener(this));
        
        //监听网络变化
        networkReceiver = new NetworkStateReceiver(handler);
        // Connectivity broadcasts go to NetworkStateReceiver, which holds handler; onDestroy
        // unregisters it.
        IntentFilter filter = new IntentFilter(); 
        filter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, filter);
    }
    
    /**
     * Polls once a second until UpdateHelper reports a network or the activity is paused; an
     * interrupt returns without posting anything. If the activity is still resumed, the existing
     * transferManager is reused unless it is null or its session is idle. In that case a new
     * session is started, its service is started under loginAccount, and a ReceiveCommandHandler
     * is registered.
     */
    final void loadUserList() {
        while(!UpdateHelper.isNetworkAvailable(this) && resumed2){//等待网络状态变为可用
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                return;
            }
        }
        if(resumed2){
            if(transferManager==null || transferManager.isSessionIdle()){
                transferManager = FastTransferManager.startSession(this, userName);
                transferManager.startService(this, loginAccount);
                transferManager.dispatchEvent(new ReceiveCommandHandler(this,transferManager));
            }
            // Posted even when an existing manager is reused, so each load refreshes the list from
            // getDiscoveredDevices.
            Message msg = handler.obtainMessage(MSG_USER_LIST);
            msg.obj = transferManager.getDiscoveredDevices();
            msg.sendToTarget();
        }
    }
    
    private void fetchUserList() {
        new LoadUserListTask(this).execute();
    }

    private void setRefreshListener(){
        userListView.setOnRefreshListener(new PullRefreshListener(this));
    }
    
    /**
     * Does nothing unless the animation exists and is running; it hides the search image as well
     * as stopping the frames.
     */
    private void stopWifiAnimation(){
        if(wifiAnimation != null && wifiAnimation.isRunning()){
            wifiSearchImage.setVisibility(View.GONE);
            wifiAnimation.stop();
            Log.d(TAG3, "stopWifiAnimation");
        }
    }
    
    /**
     * Calls made at t=0 s, t=4 s and t=12 s give a start at 0, an ignored call at 4 (gap under 10
     * s), and a start at 12. The drawable is set and cast to AnimationDrawable only on first use.
     */
    private void startWifiAnimation(){
        if(System.currentTimeMillis()-lastAnimationTime>=WIFI_ANIMATION_INTERVAL_MS){
            lastAnimationTime = System.currentTimeMillis();
            if(wifiAnimation==null){
                wifiSearchImage.setBackgroundResource(R.drawable.filetransfer_search_animation);
                wifiAnimation =(AnimationDrawable)wifiSearchImage.getBackground();
                Log.d(TAG3, "startWifiAnimation  setBackgroundResource "+wifiAnimation.isRunning());
            }
            // The start is handed to WifiAnimationIdleHandler, which the current thread's message
            // queue runs once it has no pending messages, not immediately.
            Looper.myQueue().addIdleHandler(new WifiAnimationIdleHandler(this));
        }
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Inflated without a parent; setupMenu and showMenu place it inside the side-menu
		// container.
		contentView3 = LayoutInflater.from(this).inflate(
				R.layout.filetransfer_user_list, null);

		setupMenu(contentView3);
		showMenu((ViewGroup)contentView3, 2, 16, "",
				true, new MenuToggleClickListener(this), new UserListHistoryClickListener(
						this), new UserListEmptyClickListener(this));
		userListView = (PullToRefreshListView)findViewById(R.id.filetransfer_user_list);
		noUserLayout = findViewById(R.id.filetransfer_user_nolist);
		wifiSearchImage = (ImageView)findViewById(R.id.filetransfer_user_network_search_animation);
		searchFailImage = (ImageView)findViewById(R.id.filetransfer_user_network_search_fail);
		startTipsView = findViewById(R.id.filetransfer_user_network_start_tips);
		disableTipsView = findViewById(R.id.filetransfer_user_network_disable_tips);
		failTipsText = (TextView)findViewById(R.id.filetransfer_user_network_fail_tips);
		// setRefreshListener and initUserList use the views found above, so they must follow
		// those lookups.
		setRefreshListener();
		initUserList();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null when loadUserList never created a session.
		if(transferManager!=null){
            transferManager.stopDiscovery();
		}
		// The receiver is null if initUserList did not run.
		if(networkReceiver!=null){
		    unregisterReceiver(networkReceiver);
		}
		// Also hides the search image if the animation was still running.
		stopWifiAnimation();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Clearing this ends loadUserList's wait loop and stops it from starting a session or
		// posting a list.
		resumed2 = false;
		// Only when no session is active and no connection exists does it register
		// ConnectRefusedHandler and close the session on a SessionCloseThread.
		if (transferManager!=null && transferManager.getActiveSession()==null &&  transferManager.getConnection()==null) {
            transferManager.dispatchEvent( new ConnectRefusedHandler(this));
			new SessionCloseThread(this).start();
		}
        // Ends a pull-to-refresh spinner left running when the screen is left.
        if(userListView.isRefreshing()){
            userListView.onRefreshComplete();
        }
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// While the encryption lock is shown, all session cleanup and list loading is skipped.
		if(isEncryptLocked()){
		    return;
		}
		
		// A send task or receive session left over from an earlier transfer is cancelled or
		// released before the list is loaded again.
		TransferTask task = FastTransferManager.getCurrentSession();
		if (task!=null) {
			Log.w(TAG3, "Send session is not null");
			task.cancel();
		}

		TransferSession transferSession = FastTransferManager.getCurrentConnection();
		if(transferSession != null){
		    Log.w(TAG3, "Receive session is not null");
			transferSession.release();
 		}
		
		// Set before fetchUserList so loadUserList sees the activity as resumed.
		resumed2 = true;
        fetchUserList();
        new UserListPollThread(this).start();
	}
}
