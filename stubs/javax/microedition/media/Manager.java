/*
 * Stand-in of the phone's media engine (MicroEmulator's Manager answers null
 * for file locators): every player is a SilentPlayer, which keeps the states,
 * the clock and the events of a real one but sends nothing to a speaker.
 */
package javax.microedition.media;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

public final class Manager {

	private static final String[] TYPES = { "audio/x-wav", "audio/mpeg", "audio/midi", "audio/amr",
			"audio/imy", "video/3gpp", "video/mp4" };

	private static final String[] EXTENSIONS = { ".WAV", ".MP3", ".MID", ".AMR", ".IMY", ".3GP", ".MP4" };

	public static String[] getSupportedContentTypes(String protocol) {
		if (protocol != null && !protocol.equals("file")) {
			return new String[0];
		}
		return TYPES;
	}

	/** Takes the "file:/" + path locators of the project; reads the file through JSR-75. */
	public static Player createPlayer(String locator) throws IOException, MediaException {
		// A null locator throws NullPointerException here; the JSR-135 Manager throws
		// IllegalArgumentException.
		if (!locator.startsWith("file:/")) {
			throw new MediaException("Unsupported locator " + locator);
		}
		String path = locator.substring("file:/".length());
		FileConnection file = (FileConnection) Connector.open("file://" + path, Connector.READ);
		try {
			if (!file.exists() || file.isDirectory()) {
				throw new MediaException("No file " + path);
			}
			InputStream in = file.openInputStream();
			try {
				return createPlayer(in, typeOf(path));
			} finally {
				in.close();
			}
		} finally {
			file.close();
		}
	}

	public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException {
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = stream.read(buffer)) != -1;) {
			data.write(buffer, 0, n);
		}
		return new SilentPlayer(data.toByteArray(), type);
	}

	private static String typeOf(String path) {
		String upper = path.toUpperCase();
		for (int i = 0; i < EXTENSIONS.length; i++) {
			if (upper.endsWith(EXTENSIONS[i])) {
				return TYPES[i];
			}
		}
		return "";
	}
}
