/*
 * Lets the user create a new album or change the name and privacy of an existing one. Privacy is
 * chosen between private, public and password-protected, using three radio images and their
 * surrounding rows. The mode follows the album id extra: with none (-1, as launchCreate sends) the
 * screen creates, otherwise it edits. onCreate reads the extras, builds the title bar, then binds
 * and sets up the views; saving goes through SaveAlbumClickListener, and AlbumSaveCallback is held
 * as the service listener.
 */
package com.netease.cloudalbum.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.cloudalbum.R;
import com.netease.cloudalbum.service.ServiceCallbackBase;

/**
 * 创建或者修改相册页面
 * 
 * 调用启动方法##launchCreate## 或者##launchSet##走起
 */
public class CreateOrSetAlbumActivity extends ActivityBase implements
		View.OnClickListener {
	public static final int REQUEST_CODE_ELEVEN = 11;
	public static final int REQUEST_CODE_TWELVE = 12;
	/**
	 * Caps the cursor position that setupViews sets when a name is prefilled.
	 */
	private static final int MAX_NAME_LENGTH = 15;
    /**
     * Privacy values; readIntentExtras treats any other incoming value as AUTH_PRIVATE.
     */
    public static final int AUTH_PASSWORD = 1;
    public static final int AUTH_PUBLIC = 0;
    public static final int AUTH_PRIVATE = 2;

	/**
	 * 启动方式，修改相册时为 0
	 */
	static int requestMode = 0;

	/**
	 * True when no album id was passed.
	 */
	boolean isCreateMode;
	private ImageView privateRadio;
	private ImageView publicRadio;
	private ImageView passwordRadio;
	EditText passwordEdit;
	EditText nameEdit;

	long albumId;
	int authType;
    /**
     * The privacy value as received, before unknown values are mapped to private.
     */
    int originalAuthType;
	String password = "";
	private String albumName;
	
	TextView confirmButton;
	private LinearLayout privateLayout;
	private LinearLayout publicLayout;
	private LinearLayout passwordLayout;

	ServiceCallbackBase serviceListener = new AlbumSaveCallback(this);

	public static void launchCreate(Activity context,int requestCode) {

		// Static, so it is shared by all instances; launchCreate stores the caller's code here,
		// while launchSet resets it to 0.
		requestMode = requestCode;

		Intent intent = new Intent(context, CreateOrSetAlbumActivity.class);


		// Started with request code 1 and no extras, so readIntentExtras sees id -1 and picks
		// create mode.
		context.startActivityForResult(intent, 1);

	}

	public static void launchSet(Activity context, long albumId,
			String albumName, int authType) {

		requestMode = 0;
		Intent intent = new Intent(context, CreateOrSetAlbumActivity.class);

		intent.putExtra("cloud_album_id", albumId);
		intent.putExtra("cloud_album_name", albumName);
		intent.putExtra("cloud_album_auth_type", authType);

		// Request code 2 matches the checks in the onActivityResult methods of
		// CloudPhotoListsActivity and CreateAlbumSucessActivity.
		context.startActivityForResult(intent, 2);
	}

	/**
	 * Hides the field with GONE so it takes no space; a null field is ignored.
	 */
	private void setEditVisible(EditText editText, boolean visible) {
		if (editText != null) {
			if (visible) {
				editText.setVisibility(View.VISIBLE);
			} else {
				editText.setVisibility(View.GONE);
			}
		}

	}



	private String getMenuTitle() {
		
		return isCreateMode?getString(R.string.create_album):getString(R.string.set_album);
	}

	private void bindViews() {
		confirmButton = (TextView) findViewById(R.id.createalbum_confirm_btn);
		
		nameEdit = (EditText) findViewById(R.id.createalbum_edit_name);
	    privateRadio = (ImageView) findViewById(R.id.createalbum_private_radio);
	    publicRadio = (ImageView) findViewById(R.id.createalbum_public_radio);
	    passwordRadio = (ImageView) findViewById(R.id.createalbum_password_radio);
	    passwordEdit = (EditText) findViewById(R.id.createalbum_password_input);
	    
	    privateLayout = (LinearLayout) findViewById(R.id.private_for_click);
	    publicLayout = (LinearLayout) findViewById(R.id.public_for_click);
	    passwordLayout = (LinearLayout) findViewById(R.id.password_for_click);
	        
  	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		albumId = intent.getLongExtra("cloud_album_id", -1);
		// Create mode is decided by the default -1, so an edit must pass a real id.
		isCreateMode = albumId == -1;
		albumName = intent.getStringExtra("cloud_album_name");
		authType = intent.getIntExtra("cloud_album_auth_type",
				AUTH_PRIVATE);
		originalAuthType = authType;
		// For example 5 is kept in originalAuthType but becomes AUTH_PRIVATE here.
		if(authType != AUTH_PUBLIC&&authType != AUTH_PASSWORD){
		    authType = AUTH_PRIVATE;
		}
	}

	private void setupViews() {
	    if(albumName != null && !albumName.equals("")){
			nameEdit.setText(albumName);
			// Moves the cursor to the end of the name but no further than 15; a 20-character name
			// puts it at 15.
			nameEdit.setSelection(albumName.length()>MAX_NAME_LENGTH?MAX_NAME_LENGTH:albumName.length());
	    }
	    // Only the matching radio is switched on while the others keep the layout image; the
	    // password field is shown only for AUTH_PASSWORD.
	    switch(authType)
		{
		case AUTH_PUBLIC:
			publicRadio.setImageDrawable(getResources().getDrawable(R.drawable.photo_check_box_on));
			setEditVisible(passwordEdit, false);
			break;
		case AUTH_PASSWORD:
			passwordRadio.setImageDrawable(getResources().getDrawable(R.drawable.photo_check_box_on));
			setEditVisible(passwordEdit, true);
			break;
		default:
			privateRadio.setImageDrawable(getResources().getDrawable(R.drawable.photo_check_box_on));
			setEditVisible(passwordEdit, false);
			break;
		}
	    
	    publicRadio.setOnClickListener(this);
	    privateRadio.setOnClickListener(this);
	    passwordRadio.setOnClickListener(this);
	    publicLayout.setOnClickListener(this);
	    privateLayout.setOnClickListener(this);
	    passwordLayout.setOnClickListener(this);
	    
		nameEdit.setOnKeyListener(new EnterKeyListener(this));
		confirmButton.setOnClickListener(new SaveAlbumClickListener(this));
		
	}
	
	final boolean validateName()
	{
		boolean result = true;
		
		// A name of only spaces counts as empty and shows a toast; a valid name re-enables the
		// confirm button.
		if(nameEdit.getText()!=null&&!nameEdit.getText().toString().trim().equals(""))
		{
			confirmButton.setEnabled(true);
		}else
		{
			showToast(R.string.createalbum_empty_name_toast, true);
			result = false;
		}
		return result;
	}
	
	
	final boolean validatePassword()
	{
		boolean result = true;
		
		String aPassword = passwordEdit.getText().toString();
		// Same blank check for the password; on failure the confirm button is re-enabled as well.
		if(aPassword==null||aPassword.trim().length()<1) {
			showToast(R.string.password_cannot_null, true);
			confirmButton.setEnabled(true);
			result = false;
		}
		return result;
	}


	public void onClick(final View v) {
		// A row and its radio share a case, so tapping either selects; each case turns the other
		// two radios off, sets authType and re-enables confirm.
		switch (v.getId()) {
		case R.id.private_for_click:
		case R.id.createalbum_private_radio:
			publicRadio.setImageDrawable(getResources().getDrawable(R.drawable.photo_check_box_off));
			passwordRadio.setImageDrawable(getResources().getDrawable(R.drawable.photo_check_box_off));
			setEditVisible(passwordEdit, false);
			authType = AUTH_PRIVATE;
			privateRadio.setImageDrawable(getResources().getDrawable(R.drawable.photo_check_box_on));
			confirmButton.setEnabled(true);
			break;
		case R.id.public_for_click:
		case R.id.createalbum_public_radio:
			privateRadio.setImageDrawable(getResources().getDrawable(R.drawable.photo_check_box_off));
			passwordRadio.setImageDrawable(getResources().getDrawable(R.drawable.photo_check_box_off));
			setEditVisible(passwordEdit, false);
			authType = AUTH_PUBLIC;
			publicRadio.setImageDrawable(getResources().getDrawable(R.drawable.photo_check_box_on));
			confirmButton.setEnabled(true);
			break;
		case R.id.password_for_click:
		case R.id.createalbum_password_radio:
			privateRadio.setImageDrawable(getResources().getDrawable(R.drawable.photo_check_box_off));
			publicRadio.setImageDrawable(getResources().getDrawable(R.drawable.photo_check_box_off));
			setEditVisible(passwordEdit, true);
			authType = AUTH_PASSWORD;
			passwordRadio.setImageDrawable(getResources().getDrawable(R.drawable.photo_check_box_on));
			confirmButton.setEnabled(true);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Extras are read first because getMenuTitle depends on isCreateMode.
		readIntentExtras();
		setContentView(R.layout.create_album);
		showMenu((ViewGroup)contentView, 0, 4, getMenuTitle(), true, null, new CancelClickListener(this), null );
		bindViews();
		setupViews();
		
	}

}
