/*
 * Shows how a receive ended. The launching intent supplies an image count and an optional error
 * message. The layout then shows either a nothing-received state, or a success state with the
 * count, an optional failure reason and a share prompt that appears only once. onCreate reads the
 * extras and binds the views before updateResultView, because that method reads both; it then
 * clears the transfer notification and, when a manager instance exists, dispatches a
 * FinishConnectRefusedCallback through FastTransferManager. If nothing arrived and the screen is
 * not encrypt-locked, onResume closes the screen two seconds later; otherwise the user can open
 * the transfer history from it.
 */
package com.netease.cloudalbum.Activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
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
import com.netease.cloudalbum.app.AppPreferences;
import com.netease.cloudalbum.transfer.FastTransferManager;
import com.netease.cloudalbum.Notification.NotificationUtil;
import com.netease.util.StringUtils;

@SuppressLint("NewApi")
public class FileTransferReceiveFinishActivity extends ActivityBase implements android.view.View.OnClickListener {
    /**
     * Zero selects the nothing-received layout and the two-second auto-close; any other value,
     * including a negative one, takes the success layout.
     */
    private int imageCount;
    /**
     * May be null or empty; when set it becomes a toast if nothing arrived, or a visible reason
     * line if some images did.
     */
    private String errorMessage;

    private ImageView receiveFinishIcon;
    private TextView receiveFinishDesc;
    private TextView receiveDescDetail;
    private TextView receiveFinishFailureReason;
    private ImageView checkTransferDetail;
    private ImageView transferLocalAlbumFinish;
    private ImageView bgImageViewLocalAlbum;
    
    /**
     * The extra keys must match the ones readIntentExtras reads; reason may be null when the
     * receive ended without an error.
     */
    public static void start(Context context, int imageCount, String reason) {
        Intent intent = new Intent(context, FileTransferReceiveFinishActivity.class);
        intent.putExtra("imageCount", imageCount);
        intent.putExtra("errorMessage", reason);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.check_transfer_detail: {
                // Opens the history with false as the third argument, where the send finish screen
                // passes true, then closes this screen so back does not return to it.
                FileTransferHistoryActivity.launch(FileTransferReceiveFinishActivity.this, FastTransferManager.getInstance().getUserName(), false, FastTransferManager.getSessionStartTime(), FastTransferManager.getReceiveStartTime());
                finish();
                break;
            }
            default:
                break;
        }
    }

    private boolean isNothingReceived() {
    	return (imageCount == 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.receive_finish_page_activity);
        readIntentExtras();
        bindViews();
        bindListeners();
        updateResultView();
        cancelNotification();
        FastTransferManager transferManager = FastTransferManager.getInstance();
        if (transferManager != null) {
        	transferManager.dispatchEvent(new FinishConnectRefusedCallback(this));
        }
    }
    
    
    @Override
    protected void onResume() {
        super.onResume();
        // While the screen is encrypt-locked nothing is scheduled, so a nothing-received screen
        // stays open until a later resume runs unlocked.
        if (!isEncryptLocked()) {
            scheduleAutoFinish();
            return;
        }
    }

    /**
     * The Handler is created on the main thread, so the delayed finish runs there; it applies only
     * when imageCount is 0, since a successful receive waits for the user.
     */
    private void scheduleAutoFinish() {
        if (isNothingReceived()) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() { 
                public void run() { 
                    finish();
                } 
            }, 2000);
        }
    }

    private void cancelNotification() {
        // Clears the notification under id 7893724, the same id the send screen uses for its
        // ongoing and finished notifications.
        NotificationUtil.getInstance(getApplication()).cancel(7893724);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // Defaults to 0, so a launch without this extra shows the nothing-received state.
        imageCount = intent.getIntExtra("imageCount", 0);
        errorMessage = intent.getStringExtra("errorMessage");
    }

    private void bindViews() {
        transferLocalAlbumFinish = (ImageView) findViewById(R.id.transfer_local_album_finish);
        bgImageViewLocalAlbum = (ImageView) findViewById(R.id.bg_imageview_local_album);
        receiveFinishIcon = (ImageView) findViewById(R.id.receive_finish_icon);
        receiveFinishDesc = (TextView) findViewById(R.id.rececive_finish_desc);
        receiveDescDetail = (TextView) findViewById(R.id.rececive_desc_detail);
        checkTransferDetail = (ImageView) findViewById(R.id.check_transfer_detail);
        receiveFinishFailureReason = (TextView) findViewById(R.id.receive_finish_failure_reason);
    }

    private void updateResultView() {
        Resources myResources = getResources();
        if (isNothingReceived()) {
            checkTransferDetail.setVisibility(View.GONE);
            receiveFinishIcon.setImageDrawable(myResources.getDrawable(R.drawable.receive_nothing_icon));
            receiveFinishDesc.setText(getString(R.string.filetransfer_receive_nothing));
            // With nothing received, the error appears only as a toast; the reason view keeps the
            // visibility the layout gives it.
            if (StringUtils.isNotEmpty(errorMessage)) {
            	showToast(errorMessage, true);
            }
        } else {
            checkTransferDetail.setVisibility(View.VISIBLE);
            receiveFinishIcon.setImageDrawable(myResources.getDrawable(R.drawable.receive_aeroplane_success));
            receiveFinishDesc.setText(getString(R.string.filetransfer_receive_success));
            // The count sits in its own font tag, so Html.fromHtml gives it a second colour; with
            // imageCount 5, the 5 appears in the accent colour inside the grey sentence.
            String desc = "<span><font color=#666666>" +
                "成功接收<font color=#A7BE9F>"+imageCount+"</font>张相片</font></span>";
            Spanned fromHtml = Html.fromHtml(desc);
            receiveDescDetail.setText(fromHtml);
            if (StringUtils.isNotEmpty(errorMessage)) {
                // When some images arrived but an error is set, the local-album image and its
                // background are hidden so the reason line takes their place.
                transferLocalAlbumFinish.setVisibility(View.GONE);
                bgImageViewLocalAlbum.setVisibility(View.GONE);
                receiveFinishFailureReason.setVisibility(View.VISIBLE);
                receiveFinishFailureReason.setText(buildFailureReasonText());
            } else {
            	bgImageViewLocalAlbum.setVisibility(View.VISIBLE);
                transferLocalAlbumFinish.setVisibility(View.VISIBLE);
                receiveFinishFailureReason.setVisibility(View.GONE);
            }
            // The flag is saved before the dialog is shown, so the prompt appears only on the
            // first successful receive, even if the user cancels it.
            if (!AppPreferences.isSharedTransfer(this)) {
				final AlertDialog.Builder dlg = DialogHelper.createAlertDialogBuilder(this);
				dlg.setTitle("分享快传");
				dlg.setMessage("如果你喜欢这个功能，分享给你身边的好友吧~谢谢你们的支持。");
				dlg.setNegativeButton("取消", null);
				dlg.setPositiveButton("分享快传", new FinishShareDialogListener(this));
				AppPreferences.setSharedTransferFlag(this, true);
				AlertDialog dialog = dlg.create();
				dialog.show();
            }
        }
    }

    private String buildFailureReasonText() {	
        // With errorMessage "timeout", this yields the label followed directly by timeout, with no
        // space added.
        return "原因：" + errorMessage;
    }


    private void bindListeners() {
        checkTransferDetail.setOnClickListener(this);
    }

}
