/*
 * A comment page for one photo, built on ListItemLinearLayout so it shows no pressed state. The
 * owner sets its page position, photo model and photo id. The paging and data-listener callbacks
 * have empty bodies, onCustomEvent reports every event as unhandled, and onCustomCall returns
 * null. After inflation it calls initViews then setupList; on detach it hides the progress bar,
 * destroys the web view and drops its references.
 */
package com.netease.cloudalbum.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ProgressBar;

public class PhotoCommentView extends ListItemLinearLayout implements PageListener, DataListenerRegistrar 
{
	public static final int TYPE_COMMENT = 0;
	public static final int TYPE_REPLY = 1;
	
	
	public static final int STATE_IDLE = 0;
	public static final int STATE_LOADING = 1;
	
	private ListView commentList;

	private WebView webView;
	private ProgressBar progressBar;
	/**
	 * Page index set by the owner; 0 until setPosition is called.
	 */
	private int position = 0;
	private com.netease.cloudalbum.model.Photo commentData;
	private String photoId;
	private String pageUrl = null;
	private Context context;

	public PhotoCommentView(Context context) {
		super(context);
		this.context = context;
	}

	public PhotoCommentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	private void initViews() {


	}

	private void setupList()
	{

		if (commentList != null)
		{
		}


	}

	@Override
	public void onPageShown(int position) {
		
	}

	/**
	 * 接收翻页相关消息, 目前没实现功能
	 */
	@Override
	public void onPageSelected(int position) {
		
	}

	/**
	 * 接收翻页相关消息, 目前没实现功能
	 */
	@Override
	public void onPageScrolled(int position, int velocity) {
		
	}

	/**
	 * 接收翻页相关消息, 目前没实现功能
	 */
	@Override
	public void onPageStateChanged(int state, boolean loop) {
		
	}

	/**
	 * 接收翻页相关消息, 目前没实现功能
	 */
	@Override
	public void onPageHidden(int position) {
		
	}
	
	
	/***
	 * DataListenerRegistrar
	 * @param listener
	 */
	@Override
	public void registerListener(PageDataListener listener) {
		
	}
	
	public int getPosition()
	{
		return position;
	}

	public void setPosition(int position)
	{
		this.position = position;
	}

	public com.netease.cloudalbum.model.Photo getCommentData() {
		return commentData;
	}
	
	public void setCommentData(com.netease.cloudalbum.model.Photo item) {
		commentData = item;
	}
	
	public String getPhotoId() {
		return photoId;
	}

	public void setPhotoId(String photoId) {
		this.photoId = photoId;
	}
	
	/***
	 * 自定义消息, 目前没实现功能
	 */
	@Override
	public boolean onCustomEvent(int what, int arg, Object param) {
		// false signals that the event was not handled.
		return false;
	}
	
	/***
	 * 自定义事件, 目前没实现功能
	 */
	@Override
	public Object onCustomCall(int what, int arg, Object param) {
		
		return null;
	}
	

	@Override
	public void onPageRecycled(int position)
	{
		
	}
	
	protected void onDetachedFromWindow()
	{

		if(progressBar != null)
		{
			progressBar.setVisibility(android.view.View.GONE);
		}

		if (webView != null)
		{
			// destroy releases the web view's resources, so the reference is dropped and not used
			// again.
			webView.destroy();
			webView = null;
		}
		
		if(commentList != null) 
		{
			commentList = null;
		}
		
		if (photoId != null)
		{
			photoId = null;
		}
		if (pageUrl != null)
		{
			pageUrl = null;
		}
		if (context != null)
		{
			context = null;
		}
		context = null;
		// The parent's detach handling runs after this view's own teardown.
		super.onDetachedFromWindow();
	}

	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
	}

	protected void onFinishInflate()
	{
		super.onFinishInflate();
		initViews();
		setupList();
	}
	
}
