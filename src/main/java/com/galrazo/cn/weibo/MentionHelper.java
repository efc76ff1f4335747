package com.galrazo.cn.weibo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Marks up the text of a post being written: @names and #topics# in colour, and each emoticon
 * placeholder "[name]" drawn as its emoticon picture. The text itself is not changed, so
 * character counts stay as they are.
 */
public class MentionHelper {

	private static final Pattern MENTION = Pattern.compile("@[^\\s@#:：,，。!！?？\\[\\]]+");
	/**
	 * Pairs are taken left to right, so "#a#b#" colours only "#a#".
	 */
	private static final Pattern TOPIC = Pattern.compile("#[^#]+#");
	/**
	 * Group 1 is the name between the brackets, looked up in the emoticon map.
	 */
	private static final Pattern EMOTICON = Pattern.compile("\\[([^\\[\\]]+)\\]");

	private Map<String, Integer> emoticons;

	/**
	 * Puts text, marked up, into the editor and keeps the cursor where it was (or at the end when
	 * the text got shorter). Setting the text fires the editor's TextWatchers once more.
	 */
	public void highlightMentions(Context context, String text, EditText editText) {
		if (text == null || editText == null) {
			return;
		}
		SpannableString spannable = markUp(context, text, editText.getTextSize());

		int selection = editText.getSelectionStart();
		editText.setText(spannable);
		// Clamps the old cursor to the new text; an unset cursor (negative) goes to the end.
		if (selection < 0 || selection > text.length()) {
			selection = text.length();
		}
		editText.setSelection(selection);
	}
	/**
	 * Shows the text of a post, comment or repost in a list or detail view, marked up as above.
	 * The weibo type (the kind of post) does not change the mark-up.
	 */
	public void setMentionText(Context context, String text, TextView textView, boolean clickable, int weiboType) {
		if (text == null || textView == null) {
			return;
		}
		textView.setText(markUp(context, text, textView.getTextSize()));
	}

	private SpannableString markUp(Context context, String text, float textSize) {
		// The emoticon map is built once per helper, on first use.
		if (emoticons == null) {
			emoticons = new EmojiCodes().emojiTextToId();
		}
		SpannableString spannable = new SpannableString(text);

		Matcher m = MENTION.matcher(text);
		while (m.find()) {
			spannable.setSpan(new ForegroundColorSpan(Color.BLUE), m.start(), m.end(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		m = TOPIC.matcher(text);
		while (m.find()) {
			spannable.setSpan(new ForegroundColorSpan(Color.BLUE), m.start(), m.end(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		m = EMOTICON.matcher(text);
		// The text size in pixels, truncated, gives a square emoticon; at 0 the picture's own size
		// is used.
		int size = (int) textSize;
		while (m.find()) {
			Integer resId = emoticons.get(m.group(1));
			// Unknown names stay as plain bracketed text.
			if (resId == null) {
				continue;
			}
			Drawable drawable = context.getResources().getDrawable(resId);
			if (drawable == null) {
				continue;
			}
			drawable.setBounds(0, 0, size > 0 ? size : drawable.getIntrinsicWidth(),
					size > 0 ? size : drawable.getIntrinsicHeight());
			spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), m.start(), m.end(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		return spannable;
	}
}
