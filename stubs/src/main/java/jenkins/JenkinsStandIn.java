// Stand-in for a Jenkins host (not rebuilt): takes the job calls that ServiceClient posts, answers 200
// and appends each one (method, path, Authorization header, then the form) to a file.
// Start: java stubs/src/main/java/jenkins/JenkinsStandIn.java [port, 8090] [file, run/jenkins.log]
package jenkins;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

public class JenkinsStandIn {

    public static HttpServer inicia(int porta, Path arquivo) throws IOException {
        HttpServer servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", porta), 0);
        servidor.createContext("/", troca -> {
            String form = URLDecoder.decode(new String(troca.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), StandardCharsets.UTF_8);
            String linha = troca.getRequestMethod() + " " + troca.getRequestURI() + " "
                    + troca.getRequestHeaders().getFirst("Authorization") + "\n" + form + "\n";
            synchronized (JenkinsStandIn.class) {
                Files.writeString(arquivo, linha, StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            }
            byte[] resposta = "OK".getBytes(StandardCharsets.UTF_8);
            troca.sendResponseHeaders(200, resposta.length);
            troca.getResponseBody().write(resposta);
            troca.close();
        });
        servidor.start();
        return servidor;
    }

    public static void main(String[] args) throws IOException {
        inicia(args.length > 0 ? Integer.parseInt(args[0]) : 8090, Path.of(args.length > 1 ? args[1] : "run/jenkins.log"));
    }
}
