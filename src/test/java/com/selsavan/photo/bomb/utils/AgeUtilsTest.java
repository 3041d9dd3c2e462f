/*
 * Checks that getDiffYears counts whole years, adding the final year only from the birthday
 * onward.
 */
package com.selsavan.photo.bomb.utils;

import static org.junit.Assert.assertEquals;

import java.util.GregorianCalendar;

import org.junit.Test;

public class AgeUtilsTest {

	@Test
	public void aYearCountsOnlyOnceItsBirthdayHasCome() {
		// GregorianCalendar months count from 0. The day before the birthday gives 12 and the
		// birthday 13; an earlier month gives 12 and a later one 13.
		GregorianCalendar birth = new GregorianCalendar(2000, 5, 15);
		assertEquals(12, AgeUtils.getDiffYears(birth.getTime(), new GregorianCalendar(2013, 5, 14).getTime()));
		assertEquals(13, AgeUtils.getDiffYears(birth.getTime(), new GregorianCalendar(2013, 5, 15).getTime()));
		assertEquals(12, AgeUtils.getDiffYears(birth.getTime(), new GregorianCalendar(2013, 4, 30).getTime()));
		assertEquals(13, AgeUtils.getDiffYears(birth.getTime(), new GregorianCalendar(2013, 6, 1).getTime()));
	}
}
