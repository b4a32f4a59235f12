/*
 * Shows how to join a photo group by its number and lets the user share an invitation as plain
 * text. The group id and name arrive as intent extras from startInvite. They are read before the
 * layout is set and fill the views in setupViews. Creating the screen and pressing the share
 * button each report a usage event through AlbumService.
 */
package com.netease.cloudalbum.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.netease.cloudalbum.R;
import com.netease.cloudalbum.db.AccountDao;
import com.netease.cloudalbum.service.AlbumService;

public class InviteActivity extends ActivityBase implements View.OnClickListener {

    TextView tvFromWebCn;

    TextView tvFromWeb;

    TextView tvGalbumIdCn;

    TextView tvGalbumId;

    TextView tvPlaceholder;

    TextView btnOutof;

    long galbumId;

    String galbumName;

    public static void startInvite(Context context, long galbumId, String galbumName) {
        Intent intent = new Intent(context, InviteActivity.class);
        intent.putExtra("GalbumId", galbumId);
        intent.putExtra("GalbumName", galbumName);
        context.startActivity(intent);
    }

    private void readIntentExtras() {
        // Falls back to -1 when the extra is missing, and that value then appears in both the link
        // text and the id text.
        galbumId = getIntent().getLongExtra("GalbumId", -1);
        galbumName = getIntent().getStringExtra("GalbumName");
    }

    private void bindViews() {
        tvFromWeb = (TextView) findViewById(R.id.invite_tv_from_web);
        tvFromWebCn = (TextView) findViewById(R.id.invite_tv_from_web_cn);
        tvGalbumId = (TextView) findViewById(R.id.invite_tv_galbum_id);
        tvGalbumIdCn = (TextView) findViewById(R.id.invite_tv_galbum_id_cn);
        btnOutof = (TextView) findViewById(R.id.invite_outof_btn);
    }

    private void setupViews() {
        // The web link ends with the group id, so id 42 gives a link ending in "/q/42".
        tvFromWeb.setText("http://photo.example/q/" + galbumId);
        tvGalbumId.setText(String.valueOf(galbumId));
        tvFromWebCn.getPaint().setFakeBoldText(true);
        tvGalbumIdCn.getPaint().setFakeBoldText(true);
        btnOutof.getPaint().setFakeBoldText(true);

        btnOutof.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntentExtras();
        setContentView(R.layout.invite);
        setTitle(R.string.invite);
        bindViews();
        setupViews();
        // submit event
        String currentAccount = AccountDao.getInstance(this).getCurrentAccount();
        // Reports the "GiveAInvite" event for the logged-in account each time the screen is
        // created.
        AlbumService.getInstance().submitPair(currentAccount, "GiveAInvite");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.invite_outof_btn:
                // submit event
                String currentAccount = AccountDao.getInstance(this).getCurrentAccount();
                AlbumService.getInstance().submitPair(currentAccount, "OutSiteInvite");

                // Builds a message naming the group and its number, followed by the
                // invite_mini_web string formatted with the id. It is offered through the system
                // chooser so the user picks the target app.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                StringBuilder builder = new StringBuilder();
                builder.append("嘿，推荐一个相片群\"").append(galbumName).append("\"").append("。记住群号是")
                        .append(galbumId).append("，下载“示例图集”一起来玩吧。").append(getString(R.string.invite_mini_web, String.valueOf(galbumId)));
                shareIntent.putExtra(Intent.EXTRA_TEXT, builder.toString());
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(Intent.createChooser(shareIntent, "分享"));
            default:
                break;
        }
    }

}
