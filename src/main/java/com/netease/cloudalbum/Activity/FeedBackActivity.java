/*
 * Feedback screen. onCreate inflates the layout, builds the title menu with a
 * FeedBackClickListener and looks up the text box. sendFeedback2 shows a waiting prompt, registers
 * sendListener with the shared AlbumService and submits its queued request. The three callbacks
 * are created with the activity as field initialisers. onDestroy removes all three from
 * AlbumService and dismisses feedbackDialog if one was set, so no callback registered here
 * outlives the screen.
 */
package com.netease.cloudalbum.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.netease.cloudalbum.R;
import com.netease.cloudalbum.service.AlbumService;
import com.netease.cloudalbum.service.ServiceCallbackBase;

public class FeedBackActivity extends ActivityBase implements android.view.View.OnClickListener
{
    static String label = "\u65E5\u5FD7";
    
    EditText feedbackEdit = null;
    
    AlertDialog feedbackDialog;
    
    public static void start(final Context context)
    {
        context.startActivity(new Intent(context, FeedBackActivity.class));
    }
    
    ServiceCallbackBase sendListener = new FeedBackCallback(this);
    
    ServiceCallbackBase receiveListener = new FeedBackSubmitCallback(this);
    
    ServiceCallbackBase statusListener = new FeedBackDirectCallback(this);
    
    private void bindViews()
    {
        feedbackEdit = (EditText) findViewById(R.id.feedback_edit_text);
    }
    
    final void sendFeedback2()
    {
        showWaiting(getString(R.string.waiting_prompt_feedback));
        // sendListener is attached before submitQueueRequest so that it is already in place when
        // the submitted request is handled; onDestroy detaches it again.
        AlbumService.getInstance().addListener(sendListener);
        AlbumService.getInstance().submitQueueRequest();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback);
        ViewGroup vg = (ViewGroup) contentView;
        showMenu(vg,
                 0,
                 14,
                 getString(R.string.title_feed_back),
                 true,
                 null,
                 new FeedBackClickListener(this),
                 null);
        bindViews();
    }
    
    @Override
    public void onClick(View v)
    {
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        AlbumService.getInstance().removeListener(sendListener);
        AlbumService.getInstance().removeListener(receiveListener);
        AlbumService.getInstance().removeListener(statusListener);
        // Nothing in this class assigns feedbackDialog, so the check covers the case where no
        // dialog was ever created.
        if (feedbackDialog != null)
            feedbackDialog.dismiss();
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
    }
}
