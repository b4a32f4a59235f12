/*
 * Shows how a send ended, using the total count, sent count and failure reason put in the intent
 * by start or by the finish notification. onCreate binds the views, reads the extras and clears
 * the transfer notification. On each resume that is not encrypt-locked, onResume attaches the
 * click listener and fills in the result; when every file was sent, it leaves after one second for
 * the user list with its share dialog. Back leaves for the user list without that dialog, and the
 * history button opens the send history.
 */
package com.netease.cloudalbum.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cloudalbum.R;
import com.netease.cloudalbum.Notification.NotificationUtil;
import com.netease.cloudalbum.transfer.FastTransferManager;

@SuppressLint("NewApi")
public class FileTransferSendFinishActivity extends ActivityBase implements android.view.View.OnClickListener {
    private int sumTotal;
    private int finishCount;
    private String failureReason;
    
    private ImageView sendFinishIcon;
    private TextView sendDescDetail;
    private TextView finishFailureReason;
    private ImageView checkSendTransferDetail;
    
    public static void start(Context context, int sumTotal, int finishCount, String failureReason, String userName) {
        Intent intent = new Intent(context, FileTransferSendFinishActivity.class);
        intent.putExtra("sumTotal", sumTotal);
        intent.putExtra("finishCount", finishCount);
        intent.putExtra("failureReason", failureReason);
        intent.putExtra("userName", userName);
        context.startActivity(intent);
    }
    
    /**
     * finish comes first so that overridePendingTransition, which Android applies when it is
     * called right after finish or startActivity, sets this screen's exit animation;
     * showShareDialog picks which entry point of the user list opens.
     */
    void finishAndReturn(boolean showShareDialog) {
        finish();
        overridePendingTransition(R.anim.slide_top_to_bottom, R.anim.slide_down_out);
        if (showShareDialog) {
        	FileTransferUserListActivity.startWithShareDialog(this);
        } else {
        	FileTransferUserListActivity.start4(this);
        }
    }

    private void cancelNotification() {
        NotificationUtil.getInstance(getApplication()).cancel(7893724);
    }
    
    private void bindViews() {
        sendFinishIcon = (ImageView) findViewById(R.id.send_finish_icon);
        sendDescDetail = (TextView) findViewById(R.id.send_desc_detail);
        checkSendTransferDetail = (ImageView) findViewById(R.id.check_send_transfer_detail);
        finishFailureReason = (TextView) findViewById(R.id.finish_failure_reason);
    }
    
    @Override
    public void onBackPressed() {
    	finishAndReturn(false);
    }
    
    private void bindListeners() {
        checkSendTransferDetail.setOnClickListener(this);
    }
    
    private void readIntentExtras() {
        Intent intent = getIntent();
        sumTotal = intent.getIntExtra("sumTotal", 0);
        // With the defaults 0 and -1, a launch without these extras never counts as all sent.
        finishCount = intent.getIntExtra("finishCount", -1);
        failureReason = intent.getStringExtra("failureReason");
    }
    
    private boolean isAllSent() {
        // Uses exact equality: 10 of 10 is all sent, while 7 of 10, or a missing count of -1,
        // takes the failure layout.
        return (sumTotal == finishCount);
    }
    
    private void updateResultView() {
        Resources myResources=getResources();
        if (isAllSent()) {
            sendFinishIcon.setImageDrawable(myResources.getDrawable(R.drawable.send_alreplane_all_success));
            String desc = "<span><font color=#666666>"
            + "发送成功<font color=#A7BE9F>"+sumTotal+"</font>张相片</font></span>";
            Spanned fromHtml = Html.fromHtml(desc);
            sendDescDetail.setText(fromHtml);
            finishFailureReason.setVisibility(View.GONE);
        } else {
            sendFinishIcon.setImageDrawable(myResources.getDrawable(R.drawable.send_alreplane_have_failure));
            // For 7 of 10, the line shows 7 succeeded and 3 failed, with the failure part in its
            // own colour; the reason line and the history button become visible.
            String desc = "<span><font color=#666666>"
                + "成功" + finishCount + "张 ,"
                + "</font><font color=#F3670A>"
                + "失败" + (sumTotal - finishCount) + "张"
                + "</font></span>";
            Spanned fromHtml = Html.fromHtml(desc);
            sendDescDetail.setText(fromHtml);
            checkSendTransferDetail.setVisibility(View.VISIBLE);
            finishFailureReason.setVisibility(View.VISIBLE);
            finishFailureReason.setText("原因:" + failureReason);
        }
    }

    private void scheduleAutoFinish() {
        // Only a complete send closes itself: one second later, and only if the activity still
        // exists, it opens the user list with its share dialog.
        if (isAllSent()) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                	if (isDestroyed())
                		return;
                    finishAndReturn(true);
                } 
            }, 1000);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.check_send_transfer_detail: {
                // Passes true as the third argument, where the receive finish screen passes false,
                // then closes this screen.
                FileTransferHistoryActivity.launch(FileTransferSendFinishActivity.this, FastTransferManager.getInstance().getUserName(), true, FastTransferManager.getSessionStartTime(), FastTransferManager.getReceiveStartTime());
                finish();
                break;
            }
            default:
                break;
        }
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_transfer_send_finish_activity);
        bindViews();
        readIntentExtras();
        cancelNotification();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener, the result view and the auto-close all wait for an unlocked resume, and
        // run again on each such resume.
        if (!isEncryptLocked()) {
            bindListeners();
            updateResultView();
            scheduleAutoFinish();
            return;
        }
    }
}
