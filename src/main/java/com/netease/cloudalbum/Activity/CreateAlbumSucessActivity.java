/*
 * Shows the name, privacy and photo count of a newly created album and offers two actions: editing
 * its settings or uploading photos into it. start passes these values as extras; onCreate reads
 * them, binds the views and fills them. A settings result with request code 2 then refreshes the
 * name and privacy.
 */
package com.netease.cloudalbum.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.netease.cloudalbum.R;
import com.netease.util.AlbumUtils;

/**
 * 用来生成相册成功之后显示成功信息的界面
 */
public class CreateAlbumSucessActivity extends ActivityBase implements
		View.OnClickListener {

	private String albumName;
	private long albumId;
	private int authType;
	private TextView albumNameText;
	private TextView privacyText;
	private TextView photoCountText;
	private TextView editButton;
	private View uploadButton;
	private int photoCount = 0;

	public static void start(Activity context, long albumId, String name,
			int authType, int pictureCount) {
		Intent intent = new Intent(context, CreateAlbumSucessActivity.class);
		intent.putExtra("cloud_album_id", albumId);
		intent.putExtra("cloud_album_name", name);
		intent.putExtra("cloud_album_auth_type", authType);
		intent.putExtra("cloud_album_photo_count", pictureCount);
		context.startActivity(intent);
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		// Missing extras give id -1, privacy 2 and count 0.
		albumId = intent.getLongExtra("cloud_album_id", -1);
		albumName = intent.getStringExtra("cloud_album_name");
		authType = intent.getIntExtra("cloud_album_auth_type",
				2);
		photoCount = intent.getIntExtra("cloud_album_photo_count", 0);
	}

	private void bindViews() {
		albumNameText = (TextView) findViewById(R.id.cloud_album_name);
		privacyText = (TextView) findViewById(R.id.cloud_photo_privacy);
		photoCountText = (TextView) findViewById(R.id.cloud_photo_count);
		editButton = (TextView) findViewById(R.id.cloud_album_edit_btn);
		uploadButton = findViewById(R.id.upload_into_thisalbum);
	}

	private void setupListeners() {
		// Texts are filled before the two listeners are attached.
		refreshInfo();
		editButton.setOnClickListener(this);
		uploadButton.setOnClickListener(this);
	}

	private void refreshInfo() {
		albumNameText.setText(albumName);
		privacyText
				.setText("属性：" + getResources().getString(
						AlbumUtils.getAlbumPrivacyResId(authType)));
		photoCountText.setText("相片数：" + photoCount + "张");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 2 is the one launchSet uses; on OK the changed name and privacy are shown,
		// while the count stays as passed in.
		if (requestCode == 2) {
			switch (resultCode) {
			case Activity.RESULT_OK:
				albumName = data.getStringExtra("cloud_album_name");
				authType = data.getIntExtra("cloud_album_auth_type",
						2);
				refreshInfo();
				break;
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.cloud_album_edit_btn:
			CreateOrSetAlbumActivity.launchSet(this, albumId, albumName,
					authType);
			break;

		case R.id.upload_into_thisalbum:
			AlbumListActivity.startAlbum(this, albumId, albumName, authType, true);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cloud_photo_create_success);
		readIntentExtras();
		bindViews();
		setupListeners();
	}

}
