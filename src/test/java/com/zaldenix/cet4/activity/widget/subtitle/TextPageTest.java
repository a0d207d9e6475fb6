/*
 * Checks that a long press on TextPage hands the word under the finger to its select callback. The
 * view is given a 2000-pixel width for the short text and laid out. It then receives a down event,
 * one second of main-looper time, and an up event at the same point.
 */
package com.zaldenix.cet4.activity.widget.subtitle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
// Real text measuring, so touch points map to characters.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextPageTest {

	@Test
	public void longPressOnAWordHandsThatWordToTheCallback() {
		TextPage tp = new TextPage(RuntimeEnvironment.getApplication());
		tp.setText("Hello, brave world");
		// Exact width with an unspecified height, so the height follows the text.
		tp.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		tp.layout(0, 0, tp.getMeasuredWidth(), tp.getMeasuredHeight());
		final List<String> selected = new ArrayList<String>();
		tp.setTextpageSelectTextCallBack(new TextPageSelectTextCallBack() {
			@Override
			public void selectTextEvent(String selectText) {
				selected.add(selectText);
			}
		});

		// A point inside the "r" of "brave".
		float x = tp.getTotalPaddingLeft() + (tp.getLayout().getPrimaryHorizontal(8)
				+ tp.getLayout().getPrimaryHorizontal(9)) / 2;
		// Half the first line's baseline puts the point inside that line's glyphs. Padding is
		// added because layout coordinates leave it out.
		float y = tp.getTotalPaddingTop() + tp.getLayout().getLineBaseline(0) / 2f;
		long down = SystemClock.uptimeMillis();
		tp.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// Moves the looper clock forward one second so a pending long-press timer can fire before
		// the finger lifts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Same down time and same point, so the gesture reads as one press held in place.
		tp.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));

		// The callback runs exactly once, with the whole word and none of the punctuation or
		// neighbouring words.
		assertEquals("[brave]", selected.toString());
	}
}
