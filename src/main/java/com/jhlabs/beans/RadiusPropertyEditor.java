package com.jhlabs.beans;

/**
 * Edits a float radius, in pixels, around the point named by the centre property.
 */
public class RadiusPropertyEditor extends AbstractPropertyEditor {

	public String getAsText() {
		Object value = getValue();
		return value == null ? "" : value.toString();
	}

	public void setAsText( String text ) {
		setValue( new Float( Float.parseFloat( text.trim() ) ) );
	}

}
