package com.selsavan.photo.bomb.controllers;

import static com.selsavan.photo.bomb.PhotoBombTesting.touch;
import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import com.selsavan.photo.bomb.widgets.PhotoSortrView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Drags, pinches and turns a text overlay of the photo canvas with touch events.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiTouchControllerTest {

	@Test
	public void oneFingerDragsTwoFingersScaleAndRotate() {
		PhotoSortrView view = new PhotoSortrView(RuntimeEnvironment.getApplication());
		PhotoSortrView.TextImg text = view.new TextImg();
		view.addImage(text);
		float x = text.getCenterX();
		float y = text.getCenterY();

		view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, x, y));
		view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, x + 20, y + 10));
		assertEquals(x + 20, text.getCenterX(), 0.01);
		assertEquals(y + 10, text.getCenterY(), 0.01);

		// a second finger 100 px to the right, then the two move apart to 150 px
		int secondDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
		view.onTouchEvent(touch(secondDown, x + 20, y + 10, x + 120, y + 10));
		view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, x - 5, y + 10, x + 145, y + 10));
		assertEquals(1.5f, text.getScaleX(), 0.01);
		assertEquals(1.5f, text.getScaleY(), 0.01);
		assertEquals(0f, text.getAngle(), 0.01);

		// the fingers turn a quarter round about their mid-point
		view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, x + 70, y - 65, x + 70, y + 85));
		assertEquals(Math.PI / 2, text.getAngle(), 0.01);
		assertEquals(1.5f, text.getScaleX(), 0.01);
		assertEquals(x + 20, text.getCenterX(), 0.01);

		view.onTouchEvent(touch(MotionEvent.ACTION_UP, x + 70, y + 85));
		view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, x, y));
		assertEquals(x + 20, text.getCenterX(), 0.01);
	}
}
