/*
 * Touch listener on a tab's web view that shows or hides the controller's top and bottom bars by
 * how far a finger moved vertically between down and up. It also clears the controller's temporary
 * full-screen flag on the first touch up, then passes every event to the tab's gesture detector.
 * Returning false leaves the web view to handle the touch as usual.
 */
package dk.jalvotor.browser.ui.tab;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import dk.jalvotor.browser.utils.Utils;

public class WebViewTouchListener implements View.OnTouchListener {

	private int SCROLL_UP_THRESHOLD;

	private boolean dragging = false;
	private Tab tab;

	public WebViewTouchListener(Tab tab) {
		this.tab = tab;
	}

	int mAction;
	float mY;

	float mLocation;
	private static final long MAX_CLICK_DURATION = 100;
	private long m_DownTime;

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {

		// Recomputed on each event as 10 dp in pixels for the current view's density.
		SCROLL_UP_THRESHOLD = Utils.dpToPx(view.getContext(), 10);

		if (!view.hasFocus()) {
			view.requestFocus();
		}

		mAction = motionEvent.getAction();
		mY = motionEvent.getY();
		switch (mAction) {

		case MotionEvent.ACTION_DOWN:
			m_DownTime = motionEvent.getEventTime();
			dragging = false;
			// Remembers where the finger went down, which is later compared with the lift point.
			mLocation = mY;
			break;

		case MotionEvent.ACTION_MOVE:
			dragging = true;
			break;

		case MotionEvent.ACTION_UP:
			// One-shot flag: the first touch up after it is set hides the bars with the helper,
			// and the flag is then cleared.
			if (tab.getUiController().hideBottomAndTopForFullScreenModeTemporarilyAndWaitForUserClickOnWebViewOrHomeViewToHideBottomAndTopPartAgain) {
				tab.getUiController().hideBottomAndTopBarAndShowHelper();
				tab.getUiController().hideBottomAndTopForFullScreenModeTemporarilyAndWaitForUserClickOnWebViewOrHomeViewToHideBottomAndTopPartAgain = false;
			}

			// Positive when the finger moved down. With a 30 px threshold, down at 500 and up at
			// 560 gives 60 and shows the bars if the view is scrolled under 30 px; up at 440 gives
			// -60 and hides them.
			float distance = mY - mLocation;
			// showing the top and bottom
			if (distance > SCROLL_UP_THRESHOLD
					&& view.getScrollY() < SCROLL_UP_THRESHOLD) {
				tab.getUiController().showTopAndBottom();
			} else if (distance < -SCROLL_UP_THRESHOLD) {
				tab.getUiController().hideTopAndBottom();
			}
			mLocation = 0;
			break;

		}

		// Every event also reaches the tab's gesture detector, which handles flings and long
		// presses.
		tab.mGestureDetector.onTouchEvent(motionEvent);
		return false;
	}
}
