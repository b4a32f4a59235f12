/*
 * Shows the about layout inside the frame set up by ActivityBase; start launches this screen from
 * any context with an explicit intent.
 */
package com.netease.cloudalbum.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.netease.cloudalbum.R;

public class AboutActivity extends ActivityBase
{
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.about);
  }
  
  public static void start(Context context)
  {
    Intent intent = new Intent(context, AboutActivity.class);
    context.startActivity(intent);
  }
}
