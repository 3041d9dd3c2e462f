package com.jhlabs.beans;

import java.awt.geom.Point2D;

/**
 * Edits a Point2D.Float property as the text "x, y". The point is its own centre, so the
 * centre property defaults to the edited property.
 */
public class Point2DPropertyEditor extends AbstractPropertyEditor {

	public String getCentreProperty() {
		return centreProperty != null ? centreProperty : property;
	}

	public String getAsText() {
		Point2D p = (Point2D)getValue();
		return p == null ? "" : (float)p.getX()+", "+(float)p.getY();
	}

	public void setAsText( String text ) {
		int comma = text.indexOf( ',' );
		if ( comma == -1 )
			throw new IllegalArgumentException( "Expected x, y: "+text );
		setValue( new Point2D.Float( Float.parseFloat( text.substring( 0, comma ).trim() ), Float.parseFloat( text.substring( comma+1 ).trim() ) ) );
	}

}
