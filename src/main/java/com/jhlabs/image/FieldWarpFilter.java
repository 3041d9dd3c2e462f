package com.jhlabs.image;

/**
 * A field warp by pairs of lines: the image near each in-line is moved to follow its out-line,
 * each pixel weighted towards the nearest lines. Amount moves the lines part of the way (0 to
 * 1); power weights longer lines more; strength sets how fast a line's pull falls off with
 * distance. Without lines the image is copied.
 */
public class FieldWarpFilter extends TransformFilter {

	public static class Line {
		public int x1, y1, x2, y2;
		float dx, dy, length, lengthSquared;

		public Line( int x1, int y1, int x2, int y2 ) {
			this.x1 = x1;
			this.y1 = y1;
			this.x2 = x2;
			this.y2 = y2;
		}

		void setup() {
			dx = x2-x1;
			dy = y2-y1;
			lengthSquared = dx*dx + dy*dy;
			length = (float)Math.sqrt( lengthSquared );
		}
	}

	private float amount = 1.0f;
	private float power = 1.0f;
	private float strength = 1.0f;
	private Line[] inLines;
	private Line[] outLines;
	private Line[] intermediateLines;

	public FieldWarpFilter() {
	}

	public void setAmount( float amount ) {
		this.amount = amount;
	}

	public float getAmount() {
		return amount;
	}

	public void setPower( float power ) {
		this.power = power;
	}

	public float getPower() {
		return power;
	}

	public void setStrength( float strength ) {
		this.strength = strength;
	}

	public float getStrength() {
		return strength;
	}

	public void setInLines( Line[] inLines ) {
		this.inLines = inLines;
	}

	public Line[] getInLines() {
		return inLines;
	}

	public void setOutLines( Line[] outLines ) {
		this.outLines = outLines;
	}

	public Line[] getOutLines() {
		return outLines;
	}

	public java.awt.image.BufferedImage filter( java.awt.image.BufferedImage src, java.awt.image.BufferedImage dst ) {
		intermediateLines = null;
		if ( inLines != null && outLines != null ) {
			int n = Math.min( inLines.length, outLines.length );
			intermediateLines = new Line[n];
			for ( int i = 0; i < n; i++ ) {
				Line l1 = inLines[i];
				Line l2 = outLines[i];
				intermediateLines[i] = new Line(
					ImageMath.lerp( amount, l1.x1, l2.x1 ), ImageMath.lerp( amount, l1.y1, l2.y1 ),
					ImageMath.lerp( amount, l1.x2, l2.x2 ), ImageMath.lerp( amount, l1.y2, l2.y2 ) );
				intermediateLines[i].setup();
				l1.setup();
			}
		}
		return super.filter( src, dst );
	}

	protected void transformInverse( int x, int y, float[] out ) {
		out[0] = x;
		out[1] = y;
		if ( intermediateLines == null || intermediateLines.length == 0 )
			return;
		float sumX = 0, sumY = 0, weightSum = 0;
		for ( int i = 0; i < intermediateLines.length; i++ ) {
			Line l = intermediateLines[i];
			Line m = inLines[i];
			if ( l.lengthSquared == 0 || m.lengthSquared == 0 )
				continue;
			float fx = x-l.x1;
			float fy = y-l.y1;
			// Position along the line (0 to 1) and signed distance from it.
			float u = (fx*l.dx + fy*l.dy) / l.lengthSquared;
			float v = (fx*l.dy - fy*l.dx) / l.length;
			float srcX = m.x1 + u*m.dx + v*m.dy/m.length;
			float srcY = m.y1 + u*m.dy - v*m.dx/m.length;
			float distance;
			if ( u < 0 )
				distance = (float)Math.sqrt( fx*fx + fy*fy );
			else if ( u > 1 ) {
				float gx = x-l.x2, gy = y-l.y2;
				distance = (float)Math.sqrt( gx*gx + gy*gy );
			} else
				distance = Math.abs( v );
			float weight = (float)Math.pow( Math.pow( l.length, power ) / ( 0.001f + distance ), strength );
			sumX += (srcX-x)*weight;
			sumY += (srcY-y)*weight;
			weightSum += weight;
		}
		if ( weightSum > 0 ) {
			out[0] = x + sumX/weightSum;
			out[1] = y + sumY/weightSum;
		}
	}

	public String toString() {
		return "Distort/Field Warp...";
	}

}
