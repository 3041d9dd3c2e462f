package com.apple.mrj.macos.carbon;

/**
 * A task that must run on the main Carbon event loop; see CarbonAccess.
 */
public interface CarbonEventClient {
	public Object invoke();
}
