/*
 * Checks that SCPMain.main copies its fixed local path to its fixed remote path, first as a folder
 * tree and then as a single file. Each phase wipes both paths, writes files holding a per-run ID,
 * runs main and reads the copies back through the local file system, so the remote host must be
 * this machine.
 */
package br.com.mivalin.gpd.fx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

/** SCPMain uploads its fixed local path to the local sshd (scripts/setup.sh) under servidor-exemplo.example. */
class SCPMainTest {

    private static final Path LOCAL = Path.of("/home/usuario/projetos/admfis-arch/admfis-web/target/admfis-web.war");
    private static final Path REMOTO = Path.of("/tmp/admfis-web.war");
    /**
     * A nanoTime string written into every file, so content left over from an earlier run cannot
     * pass the equality checks.
     */
    private static final String ID = Long.toString(System.nanoTime());

    @Test
    void pastaChegaInteiraSemAsOcultasDepoisArquivo() throws IOException {
        apaga(LOCAL);
        apaga(REMOTO);
        Files.createDirectories(LOCAL.resolve("WEB-INF/classes"));
        Files.createDirectories(LOCAL.resolve(".svn"));
        Files.writeString(LOCAL.resolve("index.html"), ID);
        Files.writeString(LOCAL.resolve("WEB-INF/classes/a.properties"), ID);
        Files.writeString(LOCAL.resolve(".svn/entries"), ID);
        SCPMain.main(new String[0]);
        assertEquals(ID, Files.readString(REMOTO.resolve("index.html")));
        assertEquals(ID, Files.readString(REMOTO.resolve("WEB-INF/classes/a.properties")));
        // Only the hidden .svn folder is left out, while the visible files keep their relative
        // paths under the remote folder.
        assertFalse(Files.exists(REMOTO.resolve(".svn")));

        // The local path a file again, as scripts/setup.sh leaves it: it arrives under its own name.
        apaga(LOCAL);
        apaga(REMOTO);
        Files.writeString(LOCAL, ID);
        SCPMain.main(new String[0]);
        assertEquals(ID, Files.readString(REMOTO));
    }

    /**
     * Walking in reverse order lists children before their parents, so each directory is already
     * empty when File.delete reaches it; a path that does not exist is skipped.
     */
    private static void apaga(Path caminho) throws IOException {
        if (Files.exists(caminho)) {
            try (Stream<Path> todos = Files.walk(caminho)) {
                todos.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
    }
}
