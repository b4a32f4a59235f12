/*
 * Builds a share text and image and sends them to up to four linked accounts, or hands them to the
 * system chooser. launch packs the source kind and URLs into the intent. onCreate opens the
 * account cursor, then initShare reads the extras, makes four AccountState slots for types 1–4,
 * resolves a local image path and adjusts the layout for the source. setupListeners then fills in
 * the default text and loads the thumbnail. onResume rebuilds selectedItems from the stored
 * accounts unless a send is running. Sending works as a queue: each sendNext call removes one
 * type/account pair and passes it to the client for that type with uploadCallback, and the
 * activity finishes once the queue is empty.
 */
package com.netease.cloudalbum.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.cloudalbum.R;
import com.netease.cloudalbum.app.AppPreferences;
import com.netease.cloudalbum.db.AccountDao;
import com.netease.cloudalbum.db.MBlogAccountTable;
import com.netease.cloudalbum.photoManager.ImageManager;
import com.netease.cloudalbum.photoManager.ImageUtil;
import com.netease.cloudalbum.service.AlbumService;
import com.netease.cloudalbum.transaction.CallbackDispatcher;
import com.netease.cloudalbum.sns.microblog.MicroblogShareClient;
import com.netease.cloudalbum.net.oauth.QqShareClient;
import com.netease.cloudalbum.share.renren.RenrenShareClient;
import com.netease.cloudalbum.share.sina.SinaShareClient;
import com.netease.log.Logger;
import com.netease.util.AlbumUtils;
import com.netease.util.DisplayUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareToSNSActivity extends ActivityBase implements View.OnClickListener
{

	public static final String TAG_PREFIX = "ShareToSNSActivity";

	/**
	 * Key for the SOURCE_* value. launch also uses that value as the request code, so the caller's
	 * onActivityResult can tell the sources apart.
	 */
	public static final String EXTRA_FROM = TAG_PREFIX + "_from";

	public static final String EXTRA_PHOTO_URL = "Photo_Url";

	public static final String EXTRA_PHOTO_URL2 = "Photo_Url2";

	public static final String EXTRA_LINK_URL = "Link_Url";

	public static final String EXTRA_COVER_URL = "Cover_Url";

	/**
	 * Values for EXTRA_FROM. readIntentExtras falls back to -1, which matches none of them, so
	 * every switch takes its default branch.
	 */
	public static final int SOURCE_NONE = 0;

	public static final int SOURCE_ALBUM = 1;

	public static final int SOURCE_PHOTO = 2;

	public static final int SOURCE_FILE = 3;

	public static final int SOURCE_LOCAL = 4;

	private static final int MAX_TEXT_LENGTH = 140;

	/**
	 * buildShareText appends this, after a space, to every text it builds.
	 */
	private static String TAG_SUFFIX = "@示例影集";

	/**
	 * Static, so it outlives this instance. While it is true, onResume skips loadAccountStates,
	 * which would otherwise clear the queue in the middle of a send.
	 */
	private static boolean sharing = false;

	private int shareSource;

	private String albumName;

	/**
	 * Raw list of String[] {type as a decimal string, account path}. loadAccountStates and
	 * toggleAccount fill it, and sendNext empties it from the front.
	 */
	private List selectedItems;

	private RelativeLayout renrenRoundBox;

	private RelativeLayout microblogRoundBox;

	private RelativeLayout sinaRoundBox;

	private RelativeLayout qqRoundBox;

	private EditText shareText;

	private ImageView shareImage;

	private TextView shareButton;

	private ImageView sinaLogo;

	private ImageView qqLogo;

	private ImageView renrenLogo;

	private ImageView microblogLogo;

	private TextView systemShareButton;

	private TextView sinaUsername;

	private TextView qqUsername;

	private TextView renrenUsername;

	private TextView microblogUsername;

	String photoUrl;

	private String photoUrl2;

	private String linkUrl;

	String coverUrl;

	public static void launch(Activity activity, int from, String albumName, String photoUrl,
			String photoUrl2, String linkUrl, String coverUrl)
	{
		Intent intent = new Intent(activity, ShareToSNSActivity.class);
		intent.putExtra(EXTRA_FROM, from);

		switch (from)
		{
			case SOURCE_ALBUM:
			    // Only album shares carry a name; initShare reads it back only for
			    // SOURCE_ALBUM.
			    intent.putExtra("cloud_album_name", albumName);
				break;
		    default:
			    break;
		}

		intent.putExtra(EXTRA_PHOTO_URL, photoUrl);
		intent.putExtra(EXTRA_PHOTO_URL2, photoUrl2);
		intent.putExtra(EXTRA_LINK_URL, linkUrl);
		intent.putExtra(EXTRA_COVER_URL, coverUrl);

		activity.startActivityForResult(intent, from);
	}

	/**
	 * Type (1–4) of the pair sendNext is dispatching at the moment.
	 */
	int currentTarget;

	/**
	 * Size of the queue taken when sendShare starts, before sendNext removes anything.
	 */
	int pendingCount = 0;

	int counter = 0;

	/**
	 * Opened in onCreate, requeried by every loadAccountStates and closed in onDestroy. Column 2
	 * is read as the account path and column 4 as the type.
	 */
	private Cursor cursor = null;

	// Always reports zero, so the share text is never truncated
	private int countTextLength()
	{
		return 0;
	}

	/**
	 * An empty queue shows a toast and disables the button, leaving the screen open. Otherwise the
	 * button stays disabled during the send so a second tap can't start another pass. SOURCE_FILE
	 * and unknown sources submit no pair.
	 */
	private void sendShare()
	{
		if (selectedItems.isEmpty())
		{
			showToast(getString(R.string.share_to_activity_no_list), true);
			shareButton.setEnabled(false);
			return;
		}
		sharing = true;
		shareButton.setEnabled(false);

		showWaiting(getString(R.string.share_to_sending));
		String username = AccountDao.getInstance(this).getCurrentAccount();
		switch (shareSource)
		{
			case SOURCE_ALBUM:
				AlbumService.getInstance().submitPair(username, "ShareAlbum");
				break;
			case SOURCE_PHOTO:
				AlbumService.getInstance().submitPair(username, "SharePhoto");
				break;
			case SOURCE_LOCAL:
				AlbumService.getInstance().submitPair(username, "ShareLocal");
				break;
			default:
				break;
		}
		pendingCount = selectedItems.size();
		sendNext();
	}

	final void sendNext()
	{
		if (selectedItems.isEmpty())
		{
			sharing = false;
			dismissWaiting();
			finish();
			return;
		}

		// Removing index 0 sends in the order the pairs were added. The text is rebuilt from the
		// edit field for each pair.
		String[] target = (String[]) selectedItems.remove(0);
		// toPair always writes String.valueOf(int), so this parse succeeds for entries built here.
		int type = Integer.valueOf(target[0]);
		String accountId = target[1];
		currentTarget = type;
		String text = buildShareText();
		// Types 1–4 each map to one client. Any other value calls no client.
		switch (type)
		{
			case 1:
				MicroblogShareClient.getInstance().share(accountId, text, localPath, null, null, null, uploadCallback);
				break;
			case 2:
				SinaShareClient.getInstance().share(accountId, text, localPath, null, null, uploadCallback);
				break;
			case 3:
				if (text.trim().equals(""))
				{
					QqShareClient.getInstance().share(accountId, "@样例影集", localPath, null, null, uploadCallback);
				}
				else
				{
					QqShareClient.getInstance().share(accountId, text, localPath, null, null, uploadCallback);
				}
				break;
			case 4:
				// This client takes the type as its first argument and gets photoUrl where the
				// others get localPath.
				RenrenShareClient.getInstance().share(type, accountId, "示例影集分享", text,
						getString(R.string.cloud_album_website), photoUrl, null, null, null, null, uploadCallback);
				break;
		}
	}

	private void shareToSystem()
	{
		// EXTRA_STREAM can be null when getShareUri finds no image; the text comes straight from
		// the edit field without buildShareText.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
		intent.putExtra(Intent.EXTRA_STREAM, getShareUri());
		intent.putExtra(Intent.EXTRA_TEXT, shareText.getText().toString());
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(Intent.createChooser(intent, this.getTitle()));
	}

	/**
	 * Photo shares download the remote image and return null if that throws. Other sources wrap
	 * localPath when it is set, and return null otherwise.
	 */
	private Uri getShareUri()
	{
		Uri shareUri = null;
		if (shareSource == SOURCE_PHOTO)
		{
			try
			{
				shareUri = ImageUtil.downloadShareImage(photoUrl);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else if (localPath != null)
		{
			File file = new File(localPath);
			shareUri = Uri.fromFile(file);
		}
		return shareUri;
	}

	/**
	 * Turning an account off removes its pair, shows the off switch and clears its stored bit.
	 * Turning it on appends a pair, enables the share button and sets the bit.
	 */
	private void toggleAccount(AccountState state, ImageView img)
	{
		if (state.isEnabled)
		{
			String[] pairs = toPair(state);
			// toPair returns a new array on each call, so pairs are matched by content and not by
			// identity.
			for (String[] item : (List<String[]>) selectedItems)
			{
				if (item[0].equals(pairs[0]) && item[1].equals(pairs[1]))
				{
					selectedItems.remove(item);
					// The break right after remove is required, because continuing a for-each loop
					// over an ArrayList after removing from it throws
					// ConcurrentModificationException.
					break;
				}
			}
			img.setImageDrawable(getResources().getDrawable(R.drawable.g_switch_off));
			state.isEnabled = false;
			setShareFlag(false, state.type);
		}
		else
		{
			shareButton.setEnabled(true);
			selectedItems.add(toPair(state));
			img.setImageDrawable(getResources().getDrawable(R.drawable.g_switch_on));
			state.isEnabled = true;
			setShareFlag(true, state.type);
		}
	}

	String localPath;

	/**
	 * Handed to every client share call in sendNext, so all send results come back through this
	 * one ShareResultCallback.
	 */
	CallbackDispatcher uploadCallback = new ShareResultCallback(this);

	/**
	 * A linked account shows its path in parentheses and an on or off switch. An unlinked one
	 * hides the name and shows the login icon.
	 */
	private void updateAccountView(AccountState state, TextView usernameView, ImageView logoView)
	{
		if (state.isSelected)
		{
			usernameView.setVisibility(View.VISIBLE);
			usernameView.setText("(" + state.path + ")");
			if (state.isEnabled)
			{
				logoView.setImageDrawable(getResources().getDrawable(R.drawable.g_switch_on));
			}
			else
			{
				logoView.setImageDrawable(getResources().getDrawable(R.drawable.g_switch_off));
			}
		}
		else
		{
			usernameView.setVisibility(View.GONE);
			logoView.setImageDrawable(getResources().getDrawable(R.drawable.share_to_login));
		}
	}

	private void setShareFlag(boolean isOpen, int type)
	{
		int shareFlag = AppPreferences.getWeiboIsOpen(this);
		// Each type owns bit type-1. Example: the stored flag is 1 (0b0001); opening type 3 ORs in
		// 4 to give 5 (0b0101); closing type 1 then ANDs with ~1 to give 4.
		AppPreferences.setWeiboIsOpen(this, isOpen ? shareFlag | (1 << (type - 1)) : shareFlag
				& (~(1 << (type - 1))));
	}

	private boolean isShareEnabled(int type)
	{
		// Example: the flag is 5; type 3 tests 5 & 4 = 4, which is above 0, so it is enabled; type
		// 2 tests 5 & 2 = 0, so it is disabled.
		return (AppPreferences.getWeiboIsOpen(this) & (1 << (type - 1))) > 0;
	}

	private final String[] toPair(AccountState state)
	{
		return new String[] { String.valueOf(state.type), state.path };
	}

	/**
	 * Returns null for a type outside 1–4. onClick only asks for 1–4, and initAccounts always
	 * creates those.
	 */
	private AccountState findAccount(int target)
	{
		for (AccountState state : (List<AccountState>) accounts)
		{
			if (state.type == target)
			{
				return state;
			}
		}
		return null;
	}

	private void refreshAccountView(AccountState state)
	{
		switch (state.type)
		{
			case 1:
				updateAccountView(state, microblogUsername, microblogLogo);
				break;
			case 2:
				updateAccountView(state, sinaUsername, sinaLogo);
				break;
			case 3:
				updateAccountView(state, qqUsername, qqLogo);
				break;
			case 4:
				updateAccountView(state, renrenUsername, renrenLogo);
				break;
			default:
				break;
		}
	}

	/**
	 * Only an unlinked account opens MBlogBindActivity for its type. When that screen closes,
	 * onResume reloads the states from the cursor.
	 */
	private void bindAccount(AccountState state)
	{
		if (!state.isSelected)
		{
			MBlogBindActivity.launch(ShareToSNSActivity.this, state.type);
			shareButton.setEnabled(true);
		}
	}

	/**
	 * Index i holds type i+1. loadAccountStates relies on this when it maps a row's type to
	 * accounts.get(type - 1).
	 */
	List accounts = null;

	private void bindViews()
	{

		renrenRoundBox = (RelativeLayout) findViewById(R.id.renren_round_box);
		microblogRoundBox = (RelativeLayout) findViewById(R.id.netease_round_box);
		sinaRoundBox = (RelativeLayout) findViewById(R.id.sina_round_box);
		qqRoundBox = (RelativeLayout) findViewById(R.id.qq_round_box);
		shareText = (EditText) findViewById(R.id.share_to_text);
		shareImage = (ImageView) findViewById(R.id.share_image);
		shareButton = (TextView) findViewById(R.id.share_to_sns);
		sinaLogo = (ImageView) findViewById(R.id.login_logout_sina);
		qqLogo = (ImageView) findViewById(R.id.login_logout_qq);
		renrenLogo = (ImageView) findViewById(R.id.login_logout_renren);
		microblogLogo = (ImageView) findViewById(R.id.login_logout_netease);
		systemShareButton = (TextView) findViewById(R.id.share_to_system);

		sinaUsername = (TextView) findViewById(R.id.username_sina);
		qqUsername = (TextView) findViewById(R.id.username_qq);
		renrenUsername = (TextView) findViewById(R.id.username_renren);
		microblogUsername = (TextView) findViewById(R.id.username_netease);

	}

	@SuppressLint("InlinedApi")
	private void initShare()
	{
		// Must run after bindViews because the switch below changes views. readIntentExtras comes
		// first since everything after it reads shareSource and the URLs.
		readIntentExtras();
		initAccounts();
		String state = Environment.getExternalStorageState();
		// If external storage is not mounted, image preparation is skipped and localPath stays
		// null.
		if (!state.equals(Environment.MEDIA_MOUNTED))
		{
			Logger.log("ShareToSNSActivity", "SD card unmounted");
		}
		else
		{
			if (photoUrl == null)
			{
				// do nothing
			}
			else
			{
				if (shareSource == SOURCE_ALBUM && !AlbumUtils.isEmpty(photoUrl2))
				{
					showWaiting(getString(R.string.waiting_prompt_get_photo));
					// An album with a second URL starts ShareImageMergeTask, and the cached-path
					// lookup below still runs right after.
					new ShareImageMergeTask(this, this, photoUrl, photoUrl2).execute();
				}
				// A null result means there is no cached copy, and resolvePhotoPath then finds the
				// image another way.
				localPath = ImageUtil.getCachedBigImagePath(this, photoUrl);
				if (null == localPath)
				{
					resolvePhotoPath();
				}
			}
		}

		switch (shareSource)
		{
			case SOURCE_ALBUM:
				albumName = getIntent().getStringExtra("cloud_album_name");
				break;
			case SOURCE_FILE:
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				// Converts 96 dp to pixels for the current screen density, since layout params
				// take pixels.
				params.height = DisplayUtils.dpToPx(ShareToSNSActivity.this, 96);
				shareText.setLayoutParams(params);
				systemShareButton.setVisibility(View.GONE);
				shareImage.setVisibility(View.GONE);
				renrenRoundBox.setVisibility(View.GONE);
				break;
			// Hiding the type 4 box here matches loadAccountStates, which ignores type 4 rows for
			// local shares.
			case SOURCE_LOCAL:
				renrenRoundBox.setVisibility(View.GONE);
				break;
			default:
				albumName = null;
				break;
		}
	}

	private void readIntentExtras()
	{
		shareSource = getIntent().getIntExtra(EXTRA_FROM, -1);
		photoUrl = getIntent().getStringExtra(EXTRA_PHOTO_URL);
		photoUrl2 = getIntent().getStringExtra(EXTRA_PHOTO_URL2);
		linkUrl = getIntent().getStringExtra(EXTRA_LINK_URL);
		coverUrl = getIntent().getStringExtra(EXTRA_COVER_URL);
	}

	private void initAccounts()
	{
		accounts = new ArrayList<AccountState>();
		accounts.clear();
		// All four slots start unlinked, with the placeholder text as path, until
		// loadAccountStates fills them from the cursor.
		for (int i = 0; i < 4; i++)
		{
			AccountState state = new AccountState(ShareToSNSActivity.this);
			state.path = getString(R.string.weibo_un_setting_text);
			state.isSelected = false;
			state.type = i + 1;
			accounts.add(state);
		}
	}

	private void resolvePhotoPath()
	{
		if (shareSource == SOURCE_LOCAL)
		{
			// A local source already carries a file path in photoUrl. Other sources ask
			// ImageManager for the image in the background, and ShareImageCallback receives it.
			localPath = photoUrl;
		}
		else
		{
			showWaiting(getString(R.string.waiting_prompt_get_photo));
			ImageManager.getInstance(this).requestProfile(photoUrl, new ShareImageCallback(this));
		}
	}

	private void setupListeners()
	{
		// Must follow initShare, which sets shareSource and albumName that the prefill reads.
		prefillShareText();
		shareText.setOnClickListener(this);
		shareImage.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		sinaLogo.setOnClickListener(this);
		qqLogo.setOnClickListener(this);
		renrenLogo.setOnClickListener(this);
		microblogLogo.setOnClickListener(this);
		systemShareButton.setOnClickListener(this);

		renrenRoundBox.setOnClickListener(this);
		sinaRoundBox.setOnClickListener(this);
		microblogRoundBox.setOnClickListener(this);
		qqRoundBox.setOnClickListener(this);

		if (coverUrl == null)
		{
			// do nothing
		}
		else if (shareSource == SOURCE_LOCAL)
		{
			// Local covers are decoded from storage on this thread. Other sources load the
			// thumbnail in a ShareThumbLoadTask.
			shareImage.setImageBitmap(ImageUtil.loadBitmapFromSdCard(this, coverUrl));
		}
		else
		{
			new ShareThumbLoadTask(this, shareImage).execute();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_to_sns);
		// The cursor and selectedItems are created here, before onResume, because
		// loadAccountStates uses both on the first resume.
		cursor = MBlogAccountTable.queryAll(this);
		selectedItems = new ArrayList();
		bindViews();
		initShare();
		setupListeners();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (cursor != null)
		{
			cursor.close();
			cursor = null;
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (!sharing)
		{
			loadAccountStates();
		}
	}

	private void loadAccountStates()
	{
		// The queue is rebuilt from scratch from the database on each call, so it only holds
		// accounts that are linked and enabled right now.
		selectedItems.clear();
		cursor.requery();
		if (cursor.moveToFirst())
		{
			do
			{
				// Column 4 holds the type, and type-1 indexes accounts, so a value outside 1–4
				// throws IndexOutOfBoundsException.
				AccountState state = (AccountState) accounts.get(cursor.getInt(4) - 1);
				if (state == null)
				{
				}
				else if (SOURCE_LOCAL == shareSource && 4 == state.type)
				{
				}
				else
				{
					state.path = cursor.getString(2);
					state.isSelected = true;
					state.isEnabled = isShareEnabled(state.type);
					if (state.isEnabled)
					{
						selectedItems.add(toPair(state));
					}
				}
			}
			while (cursor.moveToNext());
		}

		// All four views are refreshed, including slots the cursor did not touch, so unlinked
		// accounts show the login icon.
		for (AccountState state : (List<AccountState>) accounts)
		{
			refreshAccountView(state);
		}
	}

	private void prefillShareText()
	{
		StringBuilder builder = new StringBuilder();
		switch (shareSource)
		{
			case SOURCE_ALBUM:
				builder.append(getString(R.string.share_from_cloud_album));
				if (albumName != null)
				{
					builder.append(albumName);
				}
				break;
			case SOURCE_PHOTO:
				builder.append(getString(R.string.share_from_cloud_photo_view));
				break;
			case SOURCE_FILE:
				builder.append(getString(R.string.share_from_file_transfer));
				break;
			case SOURCE_LOCAL:
				builder.append(getString(R.string.share_from_local_photo));
				break;
		}
		// The album name is appended right after the prefix string with no separator. The cursor
		// is then moved to the end so typing appends to the text.
		shareText.setText(builder.toString());
		shareText.setSelection(shareText.getText().toString().length());
	}

	private String buildShareText()
	{
		StringBuilder builder = new StringBuilder();
		String text = shareText.getText().toString();
		if (text == null)
		{
			text = "";
		}
		// In the branch below, a length of 150 gives reduce = 150 - 140 + 3 = 13. That keeps
		// textLen - 13 characters and adds "...", so 150 characters become 140 before the link and
		// TAG_SUFFIX.
		int len = countTextLength();
		if (len > MAX_TEXT_LENGTH)
		{
			// 注意保留"..."
			int textLen = text.length();
			int reduce = len - MAX_TEXT_LENGTH + 3;
			builder.append(text.substring(0, textLen - reduce)).append("...");
			if (linkUrl != null)
			{
				builder.append("\n").append(linkUrl);
			}
			builder.append(" ").append(TAG_SUFFIX);
			return builder.toString();
		}
		else
		{
			// The result is the text, then "\n" and linkUrl when present, then a space and
			// TAG_SUFFIX.
			builder.append(text);
			if (linkUrl != null)
			{
				builder.append("\n").append(linkUrl);
			}
			builder.append(" ").append(TAG_SUFFIX);
			return builder.toString();
		}
	}

	@Override
	public void onClick(final View v)
	{
		AccountState state;
		switch (v.getId())
		{
			case R.id.share_to_sns:
				sendShare();
				break;
			// A tap on the box or the logo of an unlinked account starts binding. Once linked,
			// only the logo toggles sending, and a box tap does nothing.
			case R.id.netease_round_box:
			case R.id.login_logout_netease:
				state = findAccount(1);
				if (!state.isSelected)
				{
					bindAccount(state);
				}
				else
				{// 点击开关事件
					if (v.getId() == R.id.login_logout_netease)
					{
						toggleAccount(state, microblogLogo);
					}
				}
				break;
			case R.id.sina_round_box:
			case R.id.login_logout_sina:
				state = findAccount(2);
				if (!state.isSelected)
				{
					bindAccount(state);
				}
				else
				{// 点击开关事件
					if (v.getId() == R.id.login_logout_sina)
					{
						toggleAccount(state, sinaLogo);
					}
				}
				break;
			case R.id.qq_round_box:
			case R.id.login_logout_qq:
				state = findAccount(3);
				if (!state.isSelected)
				{
					bindAccount(state);
				}
				else
				{// 点击开关事件
					if (v.getId() == R.id.login_logout_qq)
					{
						toggleAccount(state, qqLogo);
					}
				}
				break;
			case R.id.renren_round_box:
			case R.id.login_logout_renren:
				state = findAccount(4);
				if (!state.isSelected)
				{
					bindAccount(state);
				}
				else
				{// 点击开关事件
					if (v.getId() == R.id.login_logout_renren)
					{
						toggleAccount(state, renrenLogo);
					}
				}
				break;
			case R.id.share_to_system:
				shareToSystem();
				break;
		}
	}
}
