// Stand-in for the jarch framework (not served by any registry): framed log blocks.
package br.com.jarch.svn;

import java.util.List;

public class LogSvn {

    public void formatBeginMiddleEnd(List<String> log, String titulo, String... linhas) {
        log.add("##### " + titulo + " #####");
        log.addAll(List.of(linhas));
        log.add("#".repeat(titulo.length() + 12));
    }
}
