package quicktime.util;

import java.util.Calendar;

import quicktime.QTSession;

/** QTJava build version number class. Static data only.

    This class contains build information for QTJava. The version fields
    are used by QTJava, and should not be modified otherwise.
*/

public final class QTBuild
{
	public static final int getVersion() {return version;}
	public static final int getSubVersion() {return subVersion;}
	public static final int getQualifyingSubVersion() {return qualifyingSubVersion;}

	/**
	 * Keep these in step with the literal text returned by info().
	 */
	public final static int version = 6;
	public final static int subVersion = 1;
	public final static int qualifyingSubVersion = 3;
	public final static int build = 0;
	public final static String buildStage = "g";

	public final static void expired() {
		isValid();
	}

	public final static void isValid() {
		if ("g".equals("g")) {
			return;
		}
		
		Calendar expirationDate = Calendar.getInstance();
		expirationDate.set(2005, Calendar.OCTOBER, 15);
		if (!QTSession.isCurrentOS(QTSession.kMacOSX) &&
			  Calendar.getInstance().after(expirationDate)) {
			System.err.println("This version of QTJava has expired");
			throw new SecurityException("QTJava has expired.");
		}
	}

	/**
	 * Holds static members only and is never instantiated.
	 */
	private QTBuild() {
	}

	public static String info()
	{
		// The version is written out literally, so it must change along with version, subVersion
		// and qualifyingSubVersion. buildStage follows it.
		return "[QTJava:6.1.3" + buildStage + "" + "]";
	}
}
