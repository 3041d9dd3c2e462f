/*
 * Shows help pages stacked in a scroll view and makes scrolling snap one page at a time. On the
 * first pre-draw, reshape measures each child of the content layout. It stretches any child
 * shorter than the viewport to the viewport height and records each page's height and top scroll
 * offset. Releasing a touch snaps to the current page or a neighbour, depending on whether the
 * scroll moved past SLIDE_DELTA pixels. The arrow buttons step one page. lastPage is the index
 * that all of these share, and updateArrows shows or hides the arrows to match it.
 */
package com.selsavan.photo.bomb.views;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selsavan.photo.bomb.R;
import com.flurry.android.FlurryAgent;

public class HelpActivity extends BaseActivity {

	private ScrollView viewScroll;
	private LinearLayout viewInner;
	private ImageView upArrow;
	private ImageView downArrow;

	/**
	 * Null until reshape first runs, which also marks layout as not yet measured; pagePos[i] is
	 * the scroll Y of page i's top.
	 */
	private int pageHeights[];
	private int pagePos[];
	private int lastPage = 0;

	/**
	 * Pixels the scroll must move past the current page's top before a release switches to a
	 * neighbour page.
	 */
	private final int SLIDE_DELTA = 250;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_screen);

		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Ubahn.ttf");
		Typeface tf1 = Typeface.createFromAsset(getAssets(), "fonts/Ubahn_bold.ttf");
		TextView txt = (TextView) findViewById(R.id.help1);
		txt.setTypeface(tf1);
		txt = (TextView) findViewById(R.id.help2);
		txt.setTypeface(tf);
		txt = (TextView) findViewById(R.id.help3);
		txt.setTypeface(tf);
		txt = (TextView) findViewById(R.id.help4);
		txt.setTypeface(tf);
		txt = (TextView) findViewById(R.id.help5);
		txt.setTypeface(tf);
		txt = (TextView) findViewById(R.id.help7);
		txt.setTypeface(tf);
		txt = (TextView) findViewById(R.id.help8);
		txt.setTypeface(tf);
		txt = (TextView) findViewById(R.id.help9);
		txt.setTypeface(tf);
		txt = (TextView) findViewById(R.id.help10);
		txt.setTypeface(tf);

		viewInner = (LinearLayout) findViewById(R.id.help_content);

		ViewTreeObserver vto = viewInner.getViewTreeObserver();
		// Heights are only known after layout, so measuring waits for a pre-draw; it fires every
		// frame, but reshape does work only once, and returning true lets drawing continue.
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

			public boolean onPreDraw() {
				reshape();
				return true;
			}
		});

		upArrow = (ImageView) findViewById(R.id.arrow_up);
		downArrow = (ImageView) findViewById(R.id.arrow_down);
		viewScroll = (ScrollView) findViewById(R.id.help_scroll);
		viewScroll.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					snapToNearestPage(v);
				}
				// Returning false leaves normal scrolling to the ScrollView; snapping happens only
				// on finger release.
				return false;
			}
		});
		upArrow.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Steps one page up and scrolls to its recorded top; updateArrows then hides the
				// up arrow if page 0 is reached.
				lastPage--;
				viewScroll.smoothScrollTo(viewScroll.getScrollX(), pagePos[lastPage]);
				updateArrows();
			}
		});
		downArrow.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				lastPage++;
				viewScroll.smoothScrollTo(viewScroll.getScrollX(), pagePos[lastPage]);
				updateArrows();
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(HelpActivity.this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(HelpActivity.this);
	}

	/**
	 * Up arrow is shown on any page but the first, down arrow on any page but the last.
	 */
	private void updateArrows() {
		if (lastPage != 0) {
			upArrow.setVisibility(View.VISIBLE);
		} else {
			upArrow.setVisibility(View.INVISIBLE);
		}
		if (lastPage < pagePos.length - 1) {
			downArrow.setVisibility(View.VISIBLE);
		} else {
			downArrow.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onBackPressed() {
		com.flurry.android.FlurryAgent.logEvent("MENU");
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_down_in, R.anim.slide_down_out);
	}

	private void reshape() {
		// Example: viewport 800, children 500 and 1200 tall gives pageHeights [800, 1200] and
		// pagePos [0, 800], the first child stretched with its margins zeroed.
		if (pageHeights == null) {
			int childCnt = viewInner.getChildCount();
			pageHeights = new int[childCnt];
			pagePos = new int[childCnt];
			// Viewport height of the scroll view, used as the minimum page height.
			int vH = viewScroll.getHeight();
			int commulativeH = 0;
			for (int i = 0; i < childCnt; i++) {
				LinearLayout child = (LinearLayout) viewInner.getChildAt(i);
				int h = child.getHeight();
				if (h < vH) {
					ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
					lp.height = vH;
					lp.topMargin = 0;
					lp.bottomMargin = 0;
					child.setLayoutParams(lp);
					pageHeights[i] = vH;
				} else {
					pageHeights[i] = h;
				}

				pagePos[i] = commulativeH;
				commulativeH += pageHeights[i];
			}
			updateArrows();
		}
	}

	private void snapToNearestPage(View v) {
		ScrollView sv = (ScrollView) v;
		// Cancel the ongoing scroll gesture so the view can snap to a page
		sv.dispatchTouchEvent(MotionEvent.obtain(System.currentTimeMillis(), System.currentTimeMillis(),
				MotionEvent.ACTION_CANCEL, 0, 0, 0, 0, 0, 0, 0, 0, 0));
		// Example: page 1 top at 800, release at scrollY 1100 gives offset 300 > 250, so page 2 if
		// one exists; at 700 it gives -100, so it stays on page 1.
		int offset = sv.getScrollY() - pagePos[lastPage];
		if (offset < -SLIDE_DELTA) {
			lastPage--;
		} else if (offset > SLIDE_DELTA && lastPage < pagePos.length - 1) {
			lastPage++;
		}
		// Scrolls to the recorded top even when the page is unchanged, pulling back a partial
		// drag.
		sv.smoothScrollTo(sv.getScrollX(), pagePos[lastPage]);
		updateArrows();
	}
}
