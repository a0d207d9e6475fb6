package com.zaldenix.cet4.activity.widget.subtitle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * A subtitle line. A long press on a word selects that word and hands it to the select text
 * callback.
 */
public class TextPage extends TextView {

	private TextPageSelectTextCallBack tpstcb;
	private GestureDetector gestureDetector;

	public TextPage(Context context) {
		super(context);
		initWidget(context);
	}

	public TextPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWidget(context);
	}

	private void initWidget(Context context) {
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				selectWordAt(getOffsetForPosition(e.getX(), e.getY()));
			}
		});
	}

	public void setTextpageSelectTextCallBack(TextPageSelectTextCallBack tpstcb) {
		this.tpstcb = tpstcb;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
	}

	/**
	 * The word is the run of letters around the offset; an offset just after a word's last letter
	 * still picks that word. Outside any word nothing is selected.
	 */
	private void selectWordAt(int offset) {
		CharSequence text = getText();
		if (offset < 0 || offset > text.length()) {
			return;
		}
		if ((offset == text.length() || !Character.isLetter(text.charAt(offset)))
				&& offset > 0 && Character.isLetter(text.charAt(offset - 1))) {
			offset--;
		}
		int start = offset;
		int end = offset;
		while (start > 0 && Character.isLetter(text.charAt(start - 1))) {
			start--;
		}
		while (end < text.length() && Character.isLetter(text.charAt(end))) {
			end++;
		}
		if (start < end && tpstcb != null) {
			tpstcb.selectTextEvent(text.subSequence(start, end).toString());
		}
	}
}
