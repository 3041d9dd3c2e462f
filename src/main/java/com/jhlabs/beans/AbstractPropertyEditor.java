package com.jhlabs.beans;

import java.beans.PropertyEditorSupport;

/**
 * A property editor which knows the name of the property it edits and, for editors of a
 * position, radius or angle, the name of the point property it centres on, so that the
 * property can also be set with handles on an image.
 */
public class AbstractPropertyEditor extends PropertyEditorSupport {

	protected String property;
	protected String centreProperty;

	public void setProperty( String property ) {
		this.property = property;
	}

	public String getProperty() {
		return property;
	}

	public void setCentreProperty( String centreProperty ) {
		this.centreProperty = centreProperty;
	}

	public String getCentreProperty() {
		return centreProperty;
	}

}
