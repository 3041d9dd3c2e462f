/*
 * Checks that QDRect, QDPoint and QDDimension keep what their constructors and setters are given.
 * That includes float sizes, and point equality that holds inside a HashSet.
 */
package quicktime.qd;

import static org.junit.Assert.*;

import org.junit.Test;

public class GeometryJobsTest {
	@Test
	public void rectPointAndDimensionKeepTheirValues() {
		// The arguments are x, y, width and height, and setX moves x alone: the width stays 300.
		QDRect r = new QDRect(10, 20, 300, 200);
		r.setX(15);
		assertEquals(15, r.getX());
		assertEquals(20, r.getY());
		assertEquals(300, r.getWidth());
		assertEquals(200, r.getHeight());
		QDPoint p = new QDPoint(7, -3);
		assertEquals(7, p.getX());
		assertEquals(-3, p.getY());
		QDDimension d = new QDDimension(640, 480);
		assertEquals(640, d.getWidth());
		assertEquals(480, d.getHeight());
	}

	@Test
	public void fractionalSizesAreKept() {
		// copy keeps the fractional width and height exactly, which is why the tolerance is 0.
		QDDimension d = new QDDimension(3.5f, 2.25f).copy();
		assertEquals(3.5f, d.getWidthF(), 0f);
		assertEquals(2.25f, d.getHeightF(), 0f);
		// The rectangle starts at zero size, and the float setters then give it a width of 2 and a
		// height of 3.
		QDRect r = new QDRect(1.5f, 0.5f, 0f, 0f);
		r.setWidth(2f);
		r.setHeight(3f);
		assertEquals(2f, r.getWidthF(), 0f);
		assertEquals(3f, r.getHeightF(), 0f);
	}

	@Test
	public void equalPointsAreOneKey() {
		// A new point with the same fractional coordinates is found in the set, so equals and
		// hashCode agree.
		java.util.HashSet set = new java.util.HashSet();
		set.add(new QDPoint(1.5f, -2));
		assertTrue(set.contains(new QDPoint(1.5f, -2)));
	}
}
