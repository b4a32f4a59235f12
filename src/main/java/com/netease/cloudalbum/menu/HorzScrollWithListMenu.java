/*
 * Base activity for pages that sit beside a left slide-out menu with four entries: local albums,
 * cloud albums, the set page and file transfer. onCreate inflates the menu layout and shows the
 * account name when logged in. A subclass then passes its own content view to setupMenu, which
 * places it in the sliding scroll view, wires the menu clicks and highlights the entry matching
 * the content's root id. Tapping the entry that is already highlighted only closes the menu;
 * tapping another one finishes the tracked activities and launches the target page, going to login
 * first for entries that need an account.
 */
package com.netease.cloudalbum.menu;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cloudalbum.Activity.ActivityBase;
import com.netease.cloudalbum.Activity.AlbumListActivity;
import com.netease.cloudalbum.Activity.CloudAlbumListsActivity;
import com.netease.cloudalbum.Activity.FileTransferUserListActivity;
import com.netease.cloudalbum.Activity.GAlbumSetNewActivity;
import com.netease.cloudalbum.Activity.LoginActivity;
import com.netease.cloudalbum.Activity.NormalActivityManager;
import com.netease.cloudalbum.R;
import com.netease.cloudalbum.app.AppPreferences;
import com.netease.cloudalbum.db.AccountDao;
import com.netease.cloudalbum.update.UpdateHelper;
import com.netease.util.AlbumUtils;
import com.netease.util.StringUtils;

/**
 * 主页相册分类、云册管理、文件传输页面左侧横滑菜单的基类
 * 
 */
public class HorzScrollWithListMenu extends ActivityBase implements View.OnClickListener {

	private View menuView;
	private View contentView2;
	private View loginInfoView;
	private TextView usernameView;
	private AlertDialog exitDialog;
	MenuSlidingHorizontalScrollView scrollView;
	/**
	 * Written by MenuPositionCallback before layout with the menu's measured width, and read by
	 * the scroll view's touch handling to tell menu touches from content touches.
	 */
	public static int menuWidth;//侧滑菜单的宽度
	public static int menuIndex;

	private ImageView localIcon,cloudIcon,setIcon,transferIcon;
	private TextView localLabel,cloudLabel,setLabel,transferLabel;
	
	
	/**
	 * Maps either a menu item id or a page's root layout id to one of the four entries and selects
	 * only that entry's icon and label; any other id leaves the current selection as it is.
	 * handleMenuClick later reads the icons' selected state as the current page.
	 */
	private void updateSelection(View v) {
		boolean local = v.getId() == R.id.g_slidemenu_local || v.getId() == R.id.album_list_xml;
		boolean cloud = v.getId() == R.id.g_slidemenu_cloud || v.getId() == R.id.cloud_album_list_xml;
		boolean set = v.getId() == R.id.g_slidemenu_set || v.getId() == R.id.g_album_set_new_xml;//关联到云册新增
		boolean filetransfer = v.getId() == R.id.g_slidemenu_filetransfer || v.getId() == R.id.filetransfer_user_list_xml;
		
		if (!local && !cloud && !set && !filetransfer) {
			// do nothing
		} else {
			localIcon.setSelected(local);
			localLabel.setSelected(local);
			cloudIcon.setSelected(cloud);
			cloudLabel.setSelected(cloud);
			setIcon.setSelected(set);
			setLabel.setSelected(set);
			transferIcon.setSelected(filetransfer);
			transferLabel.setSelected(filetransfer);
		}
	}

	/**
	 * Returns true after closing the menu when the tapped entry is the one already selected, so
	 * onClick does not relaunch the current page; returns false for other entries and for non-menu
	 * views. The icon fields must already be assigned by setupMenu.
	 */
	private boolean handleMenuClick(View v) {
		boolean locCaller = v.getId() == R.id.g_slidemenu_local || v.getId() == R.id.album_list_xml;
		boolean cloudCaller = v.getId() == R.id.g_slidemenu_cloud || v.getId() == R.id.cloud_album_list_xml;
		boolean setCaller = v.getId() == R.id.g_slidemenu_set || v.getId() == R.id.g_album_set_new_xml; //关联到云册新增
		boolean filetransferCaller = v.getId() == R.id.g_slidemenu_filetransfer || v.getId() == R.id.filetransfer_user_list_xml;

		boolean toolbarCaller = locCaller || cloudCaller || setCaller || filetransferCaller;
		if (!toolbarCaller)
			return false;

		boolean locOpen = localIcon.isSelected();
		boolean alOpen = cloudIcon.isSelected();
		boolean setOpen = setIcon.isSelected();
		boolean filetransferOpen = transferIcon.isSelected();

		boolean open = (locOpen && locCaller) || (alOpen && cloudCaller) || (setOpen && setCaller) || (filetransferOpen && filetransferCaller);
		if (open) {
			scrollView.toggleMenu();
		}
		return open;
	}

	/**
	 * True when an account is logged in, or when the network is unavailable but a previous account
	 * is stored; onClick sends the user to login whenever this is false.
	 */
	private boolean needsAppEncrypt() {
		final AccountDao accountDao = AccountDao.getInstance(this);
		return accountDao.isLoggedIn() || (!UpdateHelper.isNetworkAvailable(this) && accountDao.hasLastAccount());
	}

	/**
	 * Uses scrollView and menuView, which onCreate assigns, so this must be called after onCreate.
	 */
	public void setupMenu(View content) {
		contentView2 = content;

		// 透明背景遮罩层 View
		View blankView = new TextView(this.getApplicationContext());
		blankView.setBackgroundColor(this.getResources().getColor(R.color.transparent));
		// 把上面改为 View 数组，这个菜单主要作用是切换内容页: Local或Cloud的列表
		View[] children = new View[] { blankView, contentView2 };
		scrollView.addMenuViews(children, 1, new MenuPositionCallback(menuView));
		
		// add click listeners for the menu items
		menuView.findViewById(R.id.g_slidemenu_local).setOnClickListener(this);
		menuView.findViewById(R.id.g_slidemenu_cloud).setOnClickListener(this);
		menuView.findViewById(R.id.g_slidemenu_set).setOnClickListener(this);
		menuView.findViewById(R.id.g_slidemenu_filetransfer).setOnClickListener(this);
		
		localIcon = (ImageView)menuView.findViewById(R.id.g_slidemenu_local_img);
		cloudIcon = (ImageView)menuView.findViewById(R.id.g_slidemenu_cloud_img);
		setIcon = (ImageView)menuView.findViewById(R.id.g_slidemenu_set_img);
		transferIcon = (ImageView)menuView.findViewById(R.id.g_slidemenu_filetransfer_img);
		localLabel = (TextView)menuView.findViewById(R.id.g_slidemenu_local_txt);
		cloudLabel = (TextView)menuView.findViewById(R.id.g_slidemenu_cloud_txt);
		setLabel = (TextView)menuView.findViewById(R.id.g_slidemenu_set_txt);
		transferLabel = (TextView)menuView.findViewById(R.id.g_slidemenu_filetransfer_txt);
		
		
		// The new-feature marker on the file transfer entry stays visible until AppPreferences
		// records a click on it.
		menuView.findViewById(R.id.g_slidemenu_filetransfer_new).setVisibility(
				AppPreferences.hasClickedFileTransfer(this) ? View.GONE : View.VISIBLE);

		// 更新选中项
		HorzScrollWithListMenu.this.updateSelection(content);
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		if (handleMenuClick(v))
			return;

		switch (v.getId()) {
			case R.id.g_slidemenu_local:
				// The local album list needs mounted external storage; otherwise a toast is shown
				// and nothing is launched.
				if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					showToast(R.string.no_sdcard_home, true);
					return;
				}
				updateSelection(v);
				// Disabling the entry keeps a repeated tap from launching the page twice.
				v.setClickable(false);
				NormalActivityManager.getInstance().finishAll();
				AlbumListActivity.launchAlbumList(this);
				break;
				
			case R.id.g_slidemenu_set:
			case R.id.g_slidemenu_cloud:
				if (!needsAppEncrypt()) {
					// Cloud and set share the login requirement; only the second argument to
					// startLogin differs between them (0 for cloud, 1 for set).
					LoginActivity.startLogin(this, v.getId() == R.id.g_slidemenu_cloud ? 0 : 1);
				} else {
					updateSelection(v);
					v.setClickable(false);
					NormalActivityManager.getInstance().finishAll();
					if(v.getId() == R.id.g_slidemenu_cloud){
						CloudAlbumListsActivity.launch(this);
					}else if(v.getId() == R.id.g_slidemenu_set){
						GAlbumSetNewActivity.start(this);
					}
				}
				break;
				
			//文件传输跳转-->进入文件选择用户列表
			case R.id.g_slidemenu_filetransfer:
				if (!needsAppEncrypt()) {
					LoginActivity.startLogin(this, 6);
				} else {
					updateSelection(v);
					v.setClickable(false);
					NormalActivityManager.getInstance().finishAll();
					FileTransferUserListActivity.start4(this);
				}
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.g_slidemenu, null);
		setContentView(view);

		scrollView = (MenuSlidingHorizontalScrollView) findViewById(R.id.myScrollView);
		menuView = findViewById(R.id.g_slidemenu);

		loginInfoView = findViewById(R.id.g_slidemenu_loginfo);
		usernameView = (TextView) findViewById(R.id.g_slidemenu_loginfo_username);
		String username = AlbumUtils.getAccountName(AccountDao.getInstance(this).getCurrentAccount());
		// The account block and two related views are shown only when logged in with a non-empty
		// account name, which is shortened by StringUtils.truncate with a limit of 20.
		final boolean isLoggedin = AccountDao.getInstance(this).isLoggedIn() && StringUtils.isNotEmpty(username);
		loginInfoView.setVisibility(isLoggedin ? View.VISIBLE : View.GONE);
		findViewById(R.id.slidemenu_loginfo_bot1).setVisibility(isLoggedin ? View.VISIBLE : View.GONE);
		findViewById(R.id.slidemenu_loginfo_bot2).setVisibility(isLoggedin ? View.VISIBLE : View.GONE);
		if (isLoggedin) {
			usernameView.setText(StringUtils.truncate(username, 20, true));
		}
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed. On the album list page it shows the exit dialog; on any other
		// page it returns to the album list. Pages are matched by simple class name, so a subclass
		// with a different name counts as another page.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 需要判断当前在那一个页面上点击了 Back , 当前页面中的类似 AlbumListActivity.
			if(getClass().getSimpleName().equals(AlbumListActivity.class.getSimpleName())) {
				exitDialog = showExitDialog();
			}else{
				NormalActivityManager.getInstance().finishAll();
				AlbumListActivity.launchAlbumList(this);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Dismissing here keeps the exit dialog from staying up after the activity leaves the
		// foreground.
		if(exitDialog != null && exitDialog.isShowing()) {
			exitDialog.dismiss();
		}
	}

	/**
	 * Hides the menu panel and locks the scroll view, so toggleMenu returns without scrolling.
	 */
	protected void hideMenu() {
		menuView.setVisibility(View.INVISIBLE);
		scrollView.setLocked(true);
	}
}
