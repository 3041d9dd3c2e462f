/*
 * Checks that BeanUtils.setProperty converts a string to the type of the named property before
 * setting it, and that bad numbers, unknown names and properties without a setter throw. It also
 * checks that getPropertyDescriptor returns null for an unknown name and gives the type of a known
 * one.
 */
package com.jhlabs.beans;

import static org.junit.Assert.*;

import org.junit.Test;

public class BeanUtilsTest {

	/**
	 * A bean with int, float, boolean and String properties, plus a getter with no setter to test
	 * read-only handling.
	 */
	public static class Bean {
		private int count;
		private float amount;
		private boolean on;
		private String name;
		public void setCount( int count ) { this.count = count; }
		public int getCount() { return count; }
		public void setAmount( float amount ) { this.amount = amount; }
		public float getAmount() { return amount; }
		public void setOn( boolean on ) { this.on = on; }
		public boolean isOn() { return on; }
		public void setName( String name ) { this.name = name; }
		public String getName() { return name; }
		/**
		 * A getter with no setter, so readOnly can be read but not set.
		 */
		public int getReadOnly() { return 0; }
	}

	@Test
	public void setPropertyConvertsTheStringToThePropertysType() throws Exception {
		Bean bean = new Bean();
		// The leading space must be ignored, so " 12" sets count to 12.
		BeanUtils.setProperty( bean, "count", " 12" );
		BeanUtils.setProperty( bean, "amount", "2.5" );
		BeanUtils.setProperty( bean, "on", "true" );
		// A String property takes the text as it is, spaces included.
		BeanUtils.setProperty( bean, "name", " a name " );
		assertEquals( 12, bean.getCount() );
		assertEquals( 2.5f, bean.getAmount(), 0 );
		assertTrue( bean.isOn() );
		assertEquals( " a name ", bean.getName() );
		// Any text other than true gives false here, as "no" shows.
		BeanUtils.setProperty( bean, "on", "no" );
		assertFalse( bean.isOn() );
	}

	@Test
	public void badNamesAndValuesAreRefused() throws Exception {
		Bean bean = new Bean();
		try {
			// An int property does not accept a decimal string; the parse fails with
			// NumberFormatException.
			BeanUtils.setProperty( bean, "count", "1.5" );
			fail();
		}
		catch ( NumberFormatException e ) {
		}
		try {
			BeanUtils.setProperty( bean, "colour", "1" );
			fail();
		}
		catch ( IllegalArgumentException e ) {
		}
		try {
			// A property with only a getter is refused just like an unknown name.
			BeanUtils.setProperty( bean, "readOnly", "1" );
			fail();
		}
		catch ( IllegalArgumentException e ) {
		}
		assertNull( BeanUtils.getPropertyDescriptor( bean, "colour" ) );
		assertEquals( float.class, BeanUtils.getPropertyDescriptor( bean, "amount" ).getPropertyType() );
	}

}
