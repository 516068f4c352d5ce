// Stand-in for the jarch framework (not served by any registry): file bytes.
package br.com.jarch.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public final class ByteUtils {

    private ByteUtils() {
    }

    public static byte[] toByteArray(File f) throws IOException {
        return Files.readAllBytes(f.toPath());
    }
}
