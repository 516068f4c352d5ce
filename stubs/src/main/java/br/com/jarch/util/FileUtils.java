// Stand-in for the jarch framework (not served by any registry): file helpers.
package br.com.jarch.util;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

public final class FileUtils {

    private FileUtils() {
    }

    public static File pathTemp() {
        return new File(System.getProperty("java.io.tmpdir"));
    }

    public static void remove(File f) {
        if (!f.exists()) {
            return;
        }
        try (Stream<Path> paths = Files.walk(f.toPath())) {
            for (Path p : paths.sorted(Comparator.reverseOrder()).toList()) {
                Files.delete(p);
            }
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }
}
