package com.selsavan.photo.bomb.controllers;

import android.view.MotionEvent;

import com.selsavan.photo.bomb.interfaces.PhotoSorterListener;

/**
 * Turns touch events into moves of the object under the finger: one finger drags it, two fingers
 * also scale it by their change of distance and turn it by their change of direction.
 */
public class MultiTouchController<T> {

	/**
	 * The view whose objects are moved.
	 */
	public interface MultiTouchObjectCanvas<T> {

		/** The object under the touch point, or null. */
		public T getDraggableObjectAtPoint(PointInfo touchPoint);

		/** Fills in the object's present position, scale and angle, and which of them may change. */
		public void getPositionAndScale(T obj, PositionAndScale objPosAndScaleOut);

		/** Moves the object; false if it refuses the new place. */
		public boolean setPositionAndScale(T obj, PositionAndScale newObjPosAndScale, PointInfo touchPoint);

		/** Called on touch down with the object found there (null for none), and with null on touch up. */
		public void selectObject(T obj, PointInfo touchPoint);
	}

	/** Below this finger distance in pixels, scale and angle are not read from two fingers. */
	private static final float MIN_SPAN = 30;

	private MultiTouchObjectCanvas<T> objectCanvas;
	private PhotoSorterListener listener;

	private PointInfo currPt = new PointInfo();
	private T selectedObject;

	// The object's state and the fingers' state when the present gesture began
	private PositionAndScale startPosAndScale = new PositionAndScale();
	private PositionAndScale newPosAndScale = new PositionAndScale();
	private float startX, startY, startSpan, startSpanX, startSpanY, startAngle;
	private int startNumPoints;

	public MultiTouchController(MultiTouchObjectCanvas<T> objectCanvas) {
		this.objectCanvas = objectCanvas;
	}

	public void setListener(PhotoSorterListener listener) {
		this.listener = listener;
	}

	public boolean onTouchEvent(MotionEvent event) {
		if (listener != null) {
			listener.onTouch();
		}
		currPt.set(event);
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			selectedObject = objectCanvas.getDraggableObjectAtPoint(currPt);
			objectCanvas.selectObject(selectedObject, currPt);
			anchor();
		} else if (selectedObject != null) {
			if (!currPt.isDown()) {
				selectedObject = null;
				objectCanvas.selectObject(null, currPt);
			} else if (action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_UP
					|| currPt.getNumTouchPoints() != startNumPoints) {
				// A finger came or went: the gesture goes on from the present state
				anchor();
			} else {
				move();
			}
		}
		return true;
	}

	private void anchor() {
		if (selectedObject == null) {
			return;
		}
		objectCanvas.getPositionAndScale(selectedObject, startPosAndScale);
		startNumPoints = currPt.getNumTouchPoints();
		startX = currPt.getX();
		startY = currPt.getY();
		startSpan = currPt.getSpan();
		startSpanX = currPt.getSpanX();
		startSpanY = currPt.getSpanY();
		startAngle = currPt.getAngle();
	}

	private void move() {
		PositionAndScale start = startPosAndScale;
		float scale = start.scale;
		float scaleX = start.scaleX;
		float scaleY = start.scaleY;
		float angle = start.angle;
		if (startNumPoints >= 2) {
			if (startSpan >= MIN_SPAN && currPt.getSpan() >= MIN_SPAN) {
				if (start.updateScale) {
					scale = start.scale * currPt.getSpan() / startSpan;
				}
				if (start.updateAngle) {
					angle = start.angle + currPt.getAngle() - startAngle;
				}
			}
			if (start.updateScaleXY && startSpanX >= MIN_SPAN) {
				scaleX = start.scaleX * currPt.getSpanX() / startSpanX;
			}
			if (start.updateScaleXY && startSpanY >= MIN_SPAN) {
				scaleY = start.scaleY * currPt.getSpanY() / startSpanY;
			}
		}
		newPosAndScale.set(start.xOff + currPt.getX() - startX, start.yOff + currPt.getY() - startY,
				start.updateScale, scale, start.updateScaleXY, scaleX, scaleY, start.updateAngle, angle);
		objectCanvas.setPositionAndScale(selectedObject, newPosAndScale, currPt);
	}

	/**
	 * The fingers on the screen at one event; x and y are the mid-point of the first two.
	 */
	public static class PointInfo {

		private static final int MAX_POINTS = 20;

		private int numPoints;
		private float[] xs = new float[MAX_POINTS];
		private float[] ys = new float[MAX_POINTS];
		private float[] pressures = new float[MAX_POINTS];
		private boolean down;

		/** Takes the fingers that stay down: the one lifted by this event is left out. */
		private void set(MotionEvent event) {
			int action = event.getActionMasked();
			int lifted = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
			numPoints = 0;
			for (int i = 0; i < event.getPointerCount() && numPoints < MAX_POINTS; i++) {
				if (i != lifted) {
					xs[numPoints] = event.getX(i);
					ys[numPoints] = event.getY(i);
					pressures[numPoints] = event.getPressure(i);
					numPoints++;
				}
			}
			down = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
		}

		public void set(PointInfo other) {
			numPoints = other.numPoints;
			System.arraycopy(other.xs, 0, xs, 0, MAX_POINTS);
			System.arraycopy(other.ys, 0, ys, 0, MAX_POINTS);
			System.arraycopy(other.pressures, 0, pressures, 0, MAX_POINTS);
			down = other.down;
		}

		public boolean isDown() {
			return down;
		}

		public int getNumTouchPoints() {
			return numPoints;
		}

		public float[] getXs() {
			return xs;
		}

		public float[] getYs() {
			return ys;
		}

		public float[] getPressures() {
			return pressures;
		}

		public float getX() {
			return numPoints < 2 ? xs[0] : (xs[0] + xs[1]) / 2;
		}

		public float getY() {
			return numPoints < 2 ? ys[0] : (ys[0] + ys[1]) / 2;
		}

		private float getSpanX() {
			return numPoints < 2 ? 0 : Math.abs(xs[1] - xs[0]);
		}

		private float getSpanY() {
			return numPoints < 2 ? 0 : Math.abs(ys[1] - ys[0]);
		}

		private float getSpan() {
			return numPoints < 2 ? 0 : (float) Math.hypot(xs[1] - xs[0], ys[1] - ys[0]);
		}

		/** Direction from the first finger to the second, in radians. */
		private float getAngle() {
			return numPoints < 2 ? 0 : (float) Math.atan2(ys[1] - ys[0], xs[1] - xs[0]);
		}
	}

	/**
	 * An object's centre, scale (one for both axes, or one per axis) and angle in radians, with the
	 * flags that say which of them a gesture may change.
	 */
	public static class PositionAndScale {

		private float xOff, yOff, scale, scaleX, scaleY, angle;
		private boolean updateScale, updateScaleXY, updateAngle;

		public void set(float xOff, float yOff, boolean updateScale, float scale, boolean updateScaleXY,
				float scaleX, float scaleY, boolean updateAngle, float angle) {
			this.xOff = xOff;
			this.yOff = yOff;
			this.updateScale = updateScale;
			this.scale = scale;
			this.updateScaleXY = updateScaleXY;
			this.scaleX = scaleX;
			this.scaleY = scaleY;
			this.updateAngle = updateAngle;
			this.angle = angle;
		}

		public float getXOff() {
			return xOff;
		}

		public float getYOff() {
			return yOff;
		}

		public float getScale() {
			return scale;
		}

		public float getScaleX() {
			return scaleX;
		}

		public float getScaleY() {
			return scaleY;
		}

		public float getAngle() {
			return angle;
		}
	}
}
