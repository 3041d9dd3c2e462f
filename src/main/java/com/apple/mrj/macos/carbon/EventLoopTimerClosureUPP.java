package com.apple.mrj.macos.carbon;

import quicktime.jdirect.MethodClosure;

/**
 * The callback pointer that the event loop calls when a timer fires: EventLoopTimer on the timer.
 */
class EventLoopTimerClosureUPP extends MethodClosure {
	EventLoopTimerClosureUPP(EventLoopTimerInterface timer) {
		super(timer, "EventLoopTimer", "(II)V", 960);
	}

	int getClosure() {
		return closure;
	}

	/** After this the pointer is no longer handed out. */
	void dispose() {
		closure = 0;
	}
}
