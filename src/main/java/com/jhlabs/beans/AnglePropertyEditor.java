package com.jhlabs.beans;

/**
 * Edits a float angle held in radians, shown in degrees, around the point named by the centre
 * property.
 */
public class AnglePropertyEditor extends AbstractPropertyEditor {

	public String getAsText() {
		Object value = getValue();
		return value == null ? "" : Float.toString( (float)Math.toDegrees( ((Float)value).floatValue() ) );
	}

	public void setAsText( String text ) {
		setValue( new Float( (float)Math.toRadians( Float.parseFloat( text.trim() ) ) ) );
	}

}
