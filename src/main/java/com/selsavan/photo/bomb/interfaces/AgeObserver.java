package com.selsavan.photo.bomb.interfaces;

/**
 * Called once the birth date has been taken and the age stored.
 */
public interface AgeObserver {

	public void onBirthDateTaken();
}
