package quicktime.sound;

import quicktime.QTObject;
import quicktime.jdirect.QuickTimeLib;

/**
 * Holds static methods only; the private constructor prevents instances.
 */
public final class Sound implements QuickTimeLib {

	static Class soundClass;

	static Object linkage;

	static {
		new SoundLinker().establish();
	}

	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	private Sound() {
	}

	/**
	 * Play contents of buffer directly to Sound Manager.
	 * This plays the sound without using a SndChannel.
	 */
	public static final void play(SndHandle soundBuffer) throws SoundException {
		// Passes channel 0 and async 0. SndChannel.play passes its own channel and async 1.
		SoundException.checkError(SndPlay(0, QTObject.ID(soundBuffer), (byte) 0));
	}

	private static native short SndPlay(int gen, int soundHdl, byte async);

}
