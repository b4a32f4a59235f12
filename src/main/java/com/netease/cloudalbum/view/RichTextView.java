/*
 * Text view that turns plain text into styled, tappable text. Every setText call, including ones
 * from the TextView base, goes through setRichText. setRichText scans the text with three regular
 * expressions (mentions, topics, http links) and covers each hit with a clickable span. The show*
 * methods instead build fixed layouts of names, a localized reply word and content, styled with
 * color, monospace and bold spans, and set them directly with no clickable spans. findMatches runs
 * the same three patterns without a view and returns the hits as tagged strings, while
 * movementEnabled decides whether the link movement method is installed.
 */
package com.netease.cloudalbum.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.KeyListener;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.netease.cloudalbum.R;
import com.netease.util.AlbumUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RichTextView extends TextView
{
	/**
	 * Type tags that findMatches stores in each IndexedText, one per pattern.
	 */
	public static final int MATCH_MENTION = 1;
	public static final int MATCH_TOPIC = 2;
	public static final int MATCH_URL = 3;

	private static Pattern MENTION_PATTERN = Pattern.compile("@([\u4e00-\u9fa5a-zA-Z0-9]+)");

	/**
	 * A half-width or full-width hash, then a run of characters that are neither hashes nor
	 * whitespace, then optionally one closing hash or whitespace character that becomes part of
	 * the match: "#cat# x" yields "#cat#", "#cat x" yields "#cat ".
	 */
	private static Pattern TOPIC_PATTERN = Pattern.compile("[#\uff03]([^#\uff03\\s]+)[#\uff03\\s]?");

	private static Pattern URL_PATTERN = Pattern
			.compile("http://[A-Za-z0-9]+(\\.[A-Za-z0-9]+)+(/([A-Za-z0-9]|[\\.\\+\\*\\(\\)\\?\\$\\-,;:@&=/~#%_!])*)*");

	/**
	 * Read by setRichText and setTextWithMention each time they run; the initializer takes effect
	 * only after the superclass constructor returns, so a setText call made from inside that
	 * constructor sees false and installs no movement method.
	 */
	boolean movementEnabled = true;

	public RichTextView(Context context)
	{
		super(context);
	}

	public RichTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public static List findMatches(String data)
	{
		if (AlbumUtils.isEmpty(data))
		{
			return null;
		}

		Spannable sp = new SpannableStringBuilder(data);
		List matches = new LinkedList();

		Matcher matcher = MENTION_PATTERN.matcher(sp);
		while (matcher.find())
		{
			int matchStart = matcher.start();
			int matchEnd = matcher.end();
			if (matchStart < matchEnd)
			{
				matches.add(new IndexedText(MATCH_MENTION, sp.subSequence(matchStart, matchEnd).toString()));
			}
		}

		matcher = TOPIC_PATTERN.matcher(sp);
		while (matcher.find())
		{
			int matchStart = matcher.start();
			int matchEnd = matcher.end();
			if (matchStart < matchEnd)
			{
				matches.add(new IndexedText(MATCH_TOPIC, sp.subSequence(matchStart, matchEnd).toString()));
			}
		}

		matcher = URL_PATTERN.matcher(sp);
		while (matcher.find())
		{
			int matchStart = matcher.start();
			int matchEnd = matcher.end();
			if (matchStart < matchEnd)
			{
				matches.add(new IndexedText(MATCH_URL, sp.subSequence(matchStart, matchEnd).toString()));
			}
		}

		return matches;
	}

	private void applyMentionSpans(Spannable sp)
	{
		Matcher matcher = MENTION_PATTERN.matcher(sp);
		while (matcher.find())
		{
			int matchStart = matcher.start() + 1;
			int matchEnd = matcher.end();
			if (matchStart < matchEnd)
			{
				sp.setSpan(new NameClickableSpan(this, sp.subSequence(matchStart, matchEnd).toString()), matchStart, matchEnd,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
	}

	/**
	 * Unlike mentions, the span covers the whole match, including the leading hash and any
	 * trailing hash or whitespace the pattern took in.
	 */
	private void applyTopicSpans(Spannable sp)
	{
		Matcher matcher = TOPIC_PATTERN.matcher(sp);
		while (matcher.find())
		{
			int matchStart = matcher.start();
			int matchEnd = matcher.end();
			if (matchStart < matchEnd)
			{
				sp.setSpan(new TopicClickableSpan(this, sp.subSequence(matchStart, matchEnd).toString()), matchStart, matchEnd,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
	}

	/**
	 * The LinkClickableSpan gets the exact matched URL text over the full match.
	 */
	private void applyUrlSpans(Spannable sp)
	{
		Matcher matcher = URL_PATTERN.matcher(sp);
		while (matcher.find())
		{
			int matchStart = matcher.start();
			int matchEnd = matcher.end();
			if (matchStart < matchEnd)
			{
				sp.setSpan(new LinkClickableSpan(this, sp.subSequence(matchStart, matchEnd).toString()), matchStart, matchEnd,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
	}

	/**
	 * Null becomes empty text. The three passes run on the same buffer without checking for spans
	 * already there, so a "#tag" inside a matched URL path ends up under both a TopicClickableSpan
	 * and a LinkClickableSpan.
	 */
	public void setRichText(CharSequence text)
	{
		if (text == null) {
			text = "";
		}
		Spannable sp = new SpannableStringBuilder(text);

		applyMentionSpans(sp);
		applyTopicSpans(sp);
		applyUrlSpans(sp);

		// Calls super.setText because this class's own two-argument setText routes back here and
		// would recurse.
		super.setText(sp, BufferType.SPANNABLE);
		if (movementEnabled)
		{
			setMovementMethod(LinkTouchMovementMethod.getInstance());
		} else
		{
			setMovementMethod(null);
		}
		// Set after setMovementMethod, which in TextView can turn these flags back on.
		setFocusable(false);
        setClickable(false);
        setLongClickable(false);
	}

	/**
	 * Shows "reply <name> <content>" with the name colored, monospace and bold and the content in
	 * the comment color; the prefix is left out when userName is null or empty. The current text
	 * stays as it is when the content is empty, and contet must be non-null because toString() is
	 * called on it first.
	 */
	public void showReplyComment(CharSequence userName, CharSequence contet)
	{
		if (AlbumUtils.isEmpty(contet.toString()))
		{
			return;
		}
		SpannableStringBuilder mBuilder = new SpannableStringBuilder();
		if (userName != null && !AlbumUtils.isEmpty(userName.toString()))
		{
			SpannableStringBuilder mReplyBuilder = new SpannableStringBuilder(getResources().getString(R.string.reply));
			// Colors exactly the first two characters of the reply string, so that resource needs
			// at least two characters or setSpan throws.
			mReplyBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.g_reply)), 0, 2,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			mBuilder.append(mReplyBuilder);
			mBuilder.append(" ");
			SpannableStringBuilder mUserNameBuilder = new SpannableStringBuilder(userName);
			mUserNameBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.g_view_photo_name)), 0,
					userName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			mUserNameBuilder.setSpan(new TypefaceSpan("monospace"), 0, userName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			mUserNameBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, userName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			mBuilder.append(mUserNameBuilder);
			mBuilder.append(" ");
		}
		SpannableStringBuilder sp = new SpannableStringBuilder(contet);
		sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.g_comment)), 0, contet.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mBuilder.append(sp);
		// super.setText skips setRichText, so no mention, topic or link spans are added and the
		// movement method is left unchanged.
		super.setText(mBuilder, BufferType.SPANNABLE);
		setFocusable(false);
		setClickable(false);
		setLongClickable(false);
	}

	/**
	 * 在 标签与评论 之外 显示其他字样
	 */
	public void showQuotedReply(CharSequence userName, CharSequence contet, int left, int right)
	{
		// Both names must be non-empty or nothing changes. The method then builds "<name> <left>
		// <content> <right>", where left and right are string resource ids and the content gets
		// the same color, monospace and bold as the name.
		if (userName == null || AlbumUtils.isEmpty(userName.toString()) || contet == null
				|| AlbumUtils.isEmpty(contet.toString()))
		{
			return;
		}
		SpannableStringBuilder mBuilder = new SpannableStringBuilder();
		SpannableStringBuilder mUserNameBuilder = new SpannableStringBuilder(userName);
		mUserNameBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.g_view_photo_name)), 0,
				userName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mUserNameBuilder.setSpan(new TypefaceSpan("monospace"), 0, userName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mUserNameBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, userName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mBuilder.append(mUserNameBuilder);

		SpannableStringBuilder mBackBrackets = new SpannableStringBuilder(getResources().getString(left));
		// Colors exactly the first five characters of the left string and, further down, the first
		// four of the right one, so those resources need at least five and four characters or
		// setSpan throws.
		mBackBrackets.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.push_info_reply)), 0, 5,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mBuilder.append(" ");
		mBuilder.append(mBackBrackets);
		mBuilder.append(" ");

		SpannableStringBuilder sp = new SpannableStringBuilder(contet);
		sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.g_view_photo_name)), 0, contet.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		sp.setSpan(new TypefaceSpan("monospace"), 0, contet.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		sp.setSpan(new StyleSpan(Typeface.BOLD), 0, contet.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mBuilder.append(sp);

		SpannableStringBuilder mForwardBrackets = new SpannableStringBuilder(getResources().getString(right));
		mForwardBrackets.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.push_info_reply)), 0, 4,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mBuilder.append(" ");
		mBuilder.append(mForwardBrackets);

		super.setText(mBuilder, BufferType.SPANNABLE);
		setFocusable(false);
		setClickable(false);
		setLongClickable(false);
	}

	/**
	 * 回复中评论
	 */
	public void showReplyWithQuote(CharSequence userName, CharSequence quoteName, CharSequence contet)
	{
		// Builds "<userName> reply <quoteName> <content>", dropping the reply part when quoteName
		// is null or empty; userName and contet must be non-null because length() and toString()
		// are called on them without a check.
		if (AlbumUtils.isEmpty(contet.toString()))
		{
			return;
		}
		SpannableStringBuilder mBuilder = new SpannableStringBuilder();
		SpannableStringBuilder mUserNameBuilder = new SpannableStringBuilder(userName);
		mUserNameBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 0, userName.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mBuilder.append(mUserNameBuilder);
		mBuilder.append(" ");

		if (quoteName != null && !AlbumUtils.isEmpty(quoteName.toString()))
		{
			SpannableStringBuilder mReplyBuilder = new SpannableStringBuilder(getResources().getString(R.string.reply));
			mReplyBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.g_reply)), 0, 2,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			mBuilder.append(mReplyBuilder);
			mBuilder.append(" ");

			SpannableStringBuilder mQuoteNameBuilder = new SpannableStringBuilder(quoteName);
			mQuoteNameBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 0, quoteName.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			mQuoteNameBuilder.setSpan(new TypefaceSpan("monospace"), 0, quoteName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			mQuoteNameBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, quoteName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			mBuilder.append(mQuoteNameBuilder);
			mBuilder.append(" ");
		}

		SpannableStringBuilder sp = new SpannableStringBuilder(contet);
		sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.g_comment)), 0, contet.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mBuilder.append(sp);

		// Monospace and bold go on the combined builder over 0..userName.length(), which is the
		// name because it was appended first.
		mBuilder.setSpan(new TypefaceSpan("monospace"), 0, userName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, userName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		super.setText(mBuilder, BufferType.SPANNABLE);
		setFocusable(false);
		setClickable(false);
		setLongClickable(false);
	}

	
	public void setTextWithMention(String userName, CharSequence content)
	{
		SpannableStringBuilder mBuilder = new SpannableStringBuilder();
		if(content == null){
			content = "";
		}
		if (userName != null)
		{
			mBuilder.append("@");
			mBuilder.append(userName);
			mBuilder.append(": ");
		}
		mBuilder.append(content);
		applyMentionSpans(mBuilder);
		applyTopicSpans(mBuilder);
		applyUrlSpans(mBuilder);
		// Only the first character is checked: with a null userName, content that starts with "@"
		// also has that character removed.
		if (mBuilder.length() > 0 && mBuilder.charAt(0) == '@')
		{
			mBuilder.delete(0, 1);
		}
		
		super.setText(mBuilder, BufferType.SPANNABLE);
		if (movementEnabled)
		{
			setMovementMethod(LinkTouchMovementMethod.getInstance());
		} else
		{
			setMovementMethod(null);
		}
		setFocusable(false);
        setClickable(false);
        setLongClickable(false);
	}
	
	/**
	 * Stores the flag for later setRichText and setTextWithMention calls and applies it to the
	 * current text at once; the show* methods never read it.
	 */
	public void setMovementEnabled(boolean mewment)
	{
		movementEnabled = mewment;
		
		if (movementEnabled)
		{
			setMovementMethod(LinkTouchMovementMethod.getInstance());
		} else
		{
			setMovementMethod(null);
		}
		setFocusable(false);
        setClickable(false);
        setLongClickable(false);
	}
	
	/**
	 * Shows "<author> reply <replyContent>" with both names in the name color, monospace and bold.
	 * Nothing changes when author is null or empty, and only the author is shown when replyContent
	 * is null or empty.
	 */
	public void showAuthorAndReply(CharSequence author, CharSequence replyContent)
	{
		if(author == null || AlbumUtils.isEmpty(author.toString())){
			return;
		}
		
		SpannableStringBuilder mBuilder = new SpannableStringBuilder();
		
		SpannableStringBuilder mUserNameBuilder = new SpannableStringBuilder(author);
		mUserNameBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.g_view_photo_name)), 0,
				author.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mUserNameBuilder.setSpan(new TypefaceSpan("monospace"), 0, author.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mUserNameBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, author.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mBuilder.append(mUserNameBuilder);
		
		if (replyContent != null && !AlbumUtils.isEmpty(replyContent.toString()))
		{
			SpannableStringBuilder mReplyBuilder = new SpannableStringBuilder(getResources().getString(R.string.reply));
			mReplyBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.g_reply)), 0, 2,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			mBuilder.append(" ");
			mBuilder.append(mReplyBuilder);
			mBuilder.append(" ");
			
			SpannableStringBuilder mReplyContentBuilder = new SpannableStringBuilder(replyContent);
			mReplyContentBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.g_view_photo_name)), 0,
					replyContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			mReplyContentBuilder.setSpan(new TypefaceSpan("monospace"), 0, replyContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			mReplyContentBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, replyContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			mBuilder.append(mReplyContentBuilder);
		}
		
		super.setText(mBuilder, BufferType.SPANNABLE);
		setFocusable(false);
		setClickable(false);
		setLongClickable(false);
	}

	@Override
	public void setKeyListener(KeyListener input) {
		super.setKeyListener(input);
		setFocusable(false);
		setClickable(false);
        setLongClickable(false);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		setRichText(text);
	}
}
