/*
 * Lets the user choose between two backup patterns, stored as one boolean through AppPreferences;
 * true belongs to the orig_linear row. onCreate binds the views, sets the radios from the stored
 * value and only then attaches listeners, so the first setChecked calls fire no checked-change
 * listener. Tapping a row saves the choice at once and sets both radios so exactly one is checked.
 * showBackupPatternTip shows a confirm dialog whose two buttons are handled by
 * ModeOnDialogListener and ModeOffDialogListener.
 */
package com.netease.cloudalbum.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.netease.cloudalbum.R;
import com.netease.cloudalbum.app.AppPreferences;

public class SelectBkModeActivity extends ActivityBase implements View.OnClickListener
{

	RadioButton compressRadio, origRadio;

	private LinearLayout compressLayout, origLayout;

	/**
	 * Holds the last row tapped. It starts as false and is not loaded from preferences, so it can
	 * differ from the stored pattern until a row is tapped.
	 */
	boolean isOriginal = false;

	public static void launch(Context cxt)
	{
		Intent i = new Intent(cxt, SelectBkModeActivity.class);
		cxt.startActivity(i);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		    case R.id.compress_linear:
			    // The preference is written before the radios change. Because the radio listeners
			    // are already attached, these setChecked calls can fire them when the state
			    // actually changes.
			    isOriginal = false;
			    AppPreferences.setCurBackupPattern(this, isOriginal);
			    compressRadio.setChecked(true);
			    origRadio.setChecked(false);
			    break;
			case R.id.orig_linear:
				isOriginal = true;
				AppPreferences.setCurBackupPattern(this, isOriginal);
				compressRadio.setChecked(false);
				origRadio.setChecked(true);
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_bk_mode);
		setTitle(R.string.set_bk_pattern);

		bindViews();
		updateRadios();
		setListeners();
	}

	private void bindViews()
	{
		compressRadio = (RadioButton) findViewById(R.id.radio1);
		origRadio = (RadioButton) findViewById(R.id.radio2);

		compressLayout = (LinearLayout) findViewById(R.id.compress_linear);
		origLayout = (LinearLayout) findViewById(R.id.orig_linear);
	}

	private void updateRadios()
	{
		// Reads the stored pattern, so reopening the screen shows the last saved choice and not
		// the default of isOriginal.
		if (AppPreferences.isCurBackupPattern(this))
		{
			origRadio.setChecked(true);
			compressRadio.setChecked(false);
		}
		else
		{
			compressRadio.setChecked(true);
			origRadio.setChecked(false);
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	private void setListeners()
	{
		compressLayout.setOnClickListener(this);
		origLayout.setOnClickListener(this);
		compressRadio.setOnCheckedChangeListener(new ModeOffCheckedListener(this));
		origRadio.setOnCheckedChangeListener(new ModeOnCheckedListener(this));
	}

	protected void showBackupPatternTip()
	{
		DialogHelper.createAlertDialogBuilder(this)
				.setTitle(getString(R.string.bk_pattern_tip)).setMessage(getString(R.string.bk_pattern_tip_desc))
				.setPositiveButton(R.string.sure, new ModeOnDialogListener(this))
				.setNegativeButton(android.R.string.cancel, new ModeOffDialogListener(this)).show();
	}
}
