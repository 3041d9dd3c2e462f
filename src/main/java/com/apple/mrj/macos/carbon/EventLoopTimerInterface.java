package com.apple.mrj.macos.carbon;

/**
 * Called by the event loop when a timer fires.
 */
public interface EventLoopTimerInterface {
	public void EventLoopTimer(int inTimer, int inTimerData);
}
