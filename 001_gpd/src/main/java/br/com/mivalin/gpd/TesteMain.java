package br.com.mivalin.gpd;

import java.io.File;
import java.io.IOException;

public class TesteMain {

	public static void main(final String[] args) {
		Runtime rt = Runtime.getRuntime();
		try {
			// The terminal runs the command line through a shell; the process runs with an
			// inherited environment in /tmp. A launch failure is rethrown unchecked, ending main.
			rt.exec(new String[] { "gnome-terminal", "--", "sh", "-c", "ls -la; sleep 10; $SHELL" }, null, new File("/tmp/"));
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
