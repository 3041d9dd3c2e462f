package com.apple.mrj.macos.carbon;

import quicktime.QTSession;

public class CarbonAccess
{
	/**
	 * Run a CarbonEventClient on the main event loop and wait for it.
	 * For Mac OS X with Java version 65539, a Carbon lock is acquired
	 * before the client is invoked.
	 * 
	 * @param client a CarbonEventClient defining your task
	 * @return the result of your task, or null if it was not run
	 */
	public static Object invokeCarbonEventClient(final CarbonEventClient client)
	{
		final class Runner implements Runnable
		{
			public Object fResult;
			
			public void run()
			{
				try {
					// The lock is taken only on Mac OS X with Java version 65539. The finally block
					// repeats the same test, so each release matches an acquire.
					if (QTSession.isCurrentOS(QTSession.kMacOSX)
					&&	QTSession.getJavaVersion() == 65539) {
						CarbonLock.acquire();
					}
					fResult = client.invoke();
				}
				finally {
					if (QTSession.isCurrentOS(QTSession.kMacOSX)
					&&	QTSession.getJavaVersion() == 65539) {
						CarbonLock.release();
					}
				}
			}
		}
		
		Runner runner = new Runner();
			
		// On any other OS, or on Mac OS X with a version below 65539, the runner never runs and null
		// is returned.
		if (QTSession.isCurrentOS(QTSession.kMacOSX)
		&&	QTSession.getJavaVersion() == 65539) {
			com.apple.buckyball.app.Timer.startOneShotAndBlock(runner);
		}
		else if (QTSession.isCurrentOS(QTSession.kMacOSX)
		&&	QTSession.getJavaVersion() >= 65540) {
			Timer.startOneShotAndBlock(runner);
		}
		return runner.fResult;
	}
}
