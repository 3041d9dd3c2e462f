package com.jhlabs.beans;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;

/**
 * Finds and sets bean properties by name.
 */
public class BeanUtils {

	/**
	 * Returns the descriptor of the named property of a bean, or null if it has none.
	 */
	public static PropertyDescriptor getPropertyDescriptor( Object bean, String name ) throws IntrospectionException {
		BeanInfo info = Introspector.getBeanInfo( bean.getClass() );
		PropertyDescriptor[] pds = info.getPropertyDescriptors();
		for ( int i = 0; i < pds.length; i++ )
			if ( pds[i].getName().equals( name ) )
				return pds[i];
		return null;
	}

	/**
	 * Converts a string to a value of the given type: int, float, double, boolean or String.
	 */
	public static Object convert( String value, Class type ) {
		if ( type == int.class || type == Integer.class )
			return new Integer( Integer.parseInt( value.trim() ) );
		if ( type == float.class || type == Float.class )
			return new Float( Float.parseFloat( value ) );
		if ( type == double.class || type == Double.class )
			return new Double( Double.parseDouble( value ) );
		if ( type == boolean.class || type == Boolean.class )
			return Boolean.valueOf( value.trim() );
		if ( type == String.class )
			return value;
		throw new IllegalArgumentException( "Can't convert a string to "+type.getName() );
	}

	/**
	 * Sets the named property of a bean from a string, converted to the property's type.
	 */
	public static void setProperty( Object bean, String name, String value ) throws Exception {
		PropertyDescriptor pd = getPropertyDescriptor( bean, name );
		if ( pd == null || pd.getWriteMethod() == null )
			throw new IllegalArgumentException( "No writable property "+name+" in "+bean.getClass().getName() );
		Method method = pd.getWriteMethod();
		method.invoke( bean, new Object[] { convert( value, pd.getPropertyType() ) } );
	}

}
