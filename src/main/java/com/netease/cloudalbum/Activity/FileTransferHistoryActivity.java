/*
 * History screen for fast transfers, with a send tab and a receive tab. launch packs the tab
 * choice, two start times and the user email into the intent, and onCreate reads them back.
 * onCreate also starts a background clear of old history when the shared cache time is unset or
 * older than two days, wires the tab and tip-close listeners, and hands a ReceiveCommandHandler to
 * FastTransferManager. The first onResume creates the adapter and calls switchTab, which either
 * shows a cached list through updateList or starts ReloadHistoryThread behind a waiting prompt.
 */
package com.netease.cloudalbum.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.cloudalbum.R;
import com.netease.cloudalbum.app.AppPreferences;
import com.netease.cloudalbum.db.AccountDao;
import com.netease.cloudalbum.db.FileTransferDao;
import com.netease.cloudalbum.transfer.FastTransferManager;
import com.netease.util.AlbumUtils;

import java.util.List;

public class FileTransferHistoryActivity extends ActivityBase
{
    private static final String showSendHistoryKey = "intent_data_key_show_send_history";
    
    private static final String lastSendStartKey = "intent_data_key_last_send_start_time";
    
    private static final String lastReceiveStartKey = "intent_data_key_last_receive_start_time";
    
    private static final String currentUserEmailKey = "intent_data_key_current_user_email";
    
    /**
     * Two days in milliseconds: 3600 * 24 * 2 * 1000 = 172,800,000, which still fits in int
     * arithmetic before it is widened to long.
     */
    private static final long cacheValidityMillis = 3600 * 24 * 2 * 1000;
    
    private static final int itemLimit = 75;
    
    boolean showSendHistory = false;
    
    long lastSendStartTime = -1;
    
    long lastReceiveStartTime = -1;
    
    String currentUserEmail = null;
    
    List sendHistoryList = null;
    
    List receiveHistoryList = null;
    
    FileTransferDao historyDb = FileTransferDao.getInstance();
    
    /**
     * Static, so every instance of this screen reads the same value; onCreate treats anything
     * below 1 as never set.
     */
    static volatile long sendCacheTime = -1;
    
    static volatile long lastHistoryClickTime = -1;
    
    Handler handler = null;
    
    public static void launch(final Activity context,
                              String currentUserEmail,
                              final boolean showSend,
                              final long lastSendStart,
                              final long lastReceiveStart)
    {
        // With no email given, the current account's name from AccountDao is used instead, so the
        // extra is filled on every call to launch.
        if (null == currentUserEmail)
        {
            AccountDao db = AccountDao.getInstance(context);
            currentUserEmail = AlbumUtils.getAccountName(db.getCurrentAccount());
        }
        final Intent intent = new Intent(context, FileTransferHistoryActivity.class);
        intent.putExtra(showSendHistoryKey, showSend);
        intent.putExtra(lastSendStartKey, lastSendStart);
        intent.putExtra(lastReceiveStartKey, lastReceiveStart);
        intent.putExtra(currentUserEmailKey, currentUserEmail);
        context.startActivity(intent);
    }
    
    private ListView listView = null;
    
    private View emptyPanel = null;
    
    private View listPanel = null;
    
    private FileTransferHistoryAdapter adapter = null;
    
    private TextView sendButton = null;
    
    private TextView receiveButton = null;
    
    View saveDirTipPanel = null;
    
    /**
     * On a null or empty list, only the panels change and the empty panel shows; otherwise the
     * adapter is cleared and refilled. Afterwards only the button of the tab not on display
     * becomes clickable again, so the current tab stays disabled until the user switches.
     */
    synchronized void updateList(List aList)
    {
        
        if (aList == null || aList.size() < 1)
        {
            listView.setVisibility(View.GONE);
            listPanel.setVisibility(View.GONE);
            emptyPanel.setVisibility(View.VISIBLE);
        }
        else
        {
            adapter.clear();
            adapter.addAll(aList);
            listView.setVisibility(View.VISIBLE);
            listPanel.setVisibility(View.VISIBLE);
            emptyPanel.setVisibility(View.GONE);
        }
        
        if (showSendHistory)
        {
            receiveButton.setClickable(true);
        }
        else
        {
            sendButton.setClickable(true);
        }
    }
    
    protected void switchTab(boolean showSend)
    {
        // Both tabs are made unclickable first, so further taps are ignored until updateList turns
        // the other tab back on.
        receiveButton.setClickable(false);
        sendButton.setClickable(false);
        
        showSendHistory = showSend;
        if (showSendHistory)
        {
            receiveButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.filetransfer_history_menu_btn_receive_btn_enable));
            sendButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.filetransfer_history_menu_btn_send_btn_disable));
        }
        else
        {
            receiveButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.filetransfer_history_menu_btn_receive_btn_disable));
            sendButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.filetransfer_history_menu_btn_send_btn_enable));
        }
        
        // A list already loaded for the chosen tab is reused; only when that list is still null
        // does it show the waiting prompt and start ReloadHistoryThread.
        if (showSendHistory && sendHistoryList != null)
        {
            updateList(sendHistoryList);
        }
        else if (!showSendHistory && receiveHistoryList != null)
        {
            updateList(receiveHistoryList);
        }
        else
        {
            showWaiting("\u6B63\u5728\u8BFB\u53D6\u5FEB\u4F20\u5386\u53F2\uff0C\u8BF7\u7A0D\u7B49...");
            
            new ReloadHistoryThread(this).start();
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        sendHistoryList = null;
        receiveHistoryList = null;
        // Missing extras default to the send tab and to -1 for both start times.
        showSendHistory = intent.getBooleanExtra(showSendHistoryKey, true);
        lastSendStartTime = intent.getLongExtra(lastSendStartKey, -1);
        lastReceiveStartTime = intent.getLongExtra(lastReceiveStartKey, -1);
        currentUserEmail = intent.getStringExtra(currentUserEmailKey);
        handler = new Handler();
        setContentView(R.layout.filetransfer_history_list);
        // The clear runs when sendCacheTime is below 1, or once more than cacheValidityMillis has
        // passed since it. For example, a time T triggers it again from T + 172,800,001 onward.
        if (sendCacheTime < 1 || System.currentTimeMillis() > sendCacheTime + cacheValidityMillis)
        {
            new ClearHistoryThread(this).start();
        }
        listView = (ListView) findViewById(R.id.filetransfer_history_list);
        listPanel = findViewById(R.id.filetransfer_history_list_panel);
        emptyPanel = findViewById(R.id.filetransfer_history_empty_panel);

        receiveButton = (TextView) findViewById(R.id.filetransfer_history_btn_receive);
        receiveButton.setOnClickListener(new ReceiveTabClickListener(this));

        sendButton = (TextView) findViewById(R.id.filetransfer_history_btn_send);
        sendButton.setOnClickListener(new SendTabClickListener(this));

        saveDirTipPanel = findViewById(R.id.filetransfer_history_tip_save_directory_panel);
        if (AppPreferences.isFileTransferTipsShown(this))
            saveDirTipPanel.setVisibility(View.VISIBLE);
        View closeBtn = findViewById(R.id.filetransfer_history_tip_save_directory_close_btn);
        closeBtn.setOnClickListener(new HistoryHintClickListener(this));

        FastTransferManager manager = FastTransferManager.getInstance();
        // getInstance may return null; in that case no command handler is dispatched and the
        // screen works from stored history alone.
        if (manager != null)
        {
            manager.dispatchEvent(new ReceiveCommandHandler(this, manager));
        }
        
        showSendHistory = intent.getBooleanExtra(showSendHistoryKey, true);
        
        
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        receiveHistoryList = null;
        sendHistoryList = null;
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean ret = true;
        // Back is consumed here: the screen finishes and opens the user list instead of falling
        // back to the default behaviour. Other keys go to the parent.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            finish();
            FileTransferUserListActivity.start4(this);
        }
        else
        {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        // A null adapter marks the first resume after onCreate, which attaches the adapter, sets
        // the item listener and loads the starting tab. Later resumes only refresh the rows
        // already present.
        if (adapter == null)
        {
            adapter = new FileTransferHistoryAdapter(this, this);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new HistoryItemClickListener(this));
            switchTab(showSendHistory);
        }
        else
        {
            adapter.notifyDataSetChanged();
        }
    }
    
}
