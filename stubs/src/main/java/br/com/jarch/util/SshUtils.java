// Stand-in for the jarch framework (not served by any registry): SSH commands and uploads through JSch.
package br.com.jarch.util;

import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

public final class SshUtils {

    private static final int PORTA = 22;
    private static final int TIMEOUT = 30000;

    private SshUtils() {
    }

    public static boolean executeCommand(String host, String user, String pass, List<String> cmds) {
        return executeCommand(host, PORTA, user, pass, cmds, null);
    }

    public static boolean executeCommand(String host, int port, String user, String pass, List<String> cmds, OutputStream out) {
        return exec(host, port, user, pass, String.join("\n", cmds), out) == 0;
    }

    public static boolean existsFile(String host, String user, String pass, String file) {
        return existsFile(host, PORTA, user, pass, file, null);
    }

    public static boolean existsFile(String host, int port, String user, String pass, String file, OutputStream out) {
        return exec(host, port, user, pass, "test -e " + aspas(file), out) == 0;
    }

    public static void removeFile(String host, String user, String pass, String file) {
        removeFile(host, PORTA, user, pass, file, null);
    }

    public static void removeFile(String host, int port, String user, String pass, String file, OutputStream out) {
        exec(host, port, user, pass, "rm -f " + aspas(file), out);
    }

    public static void scp(String host, String user, String pass, String localFrom, String remoteTo) {
        scp(host, PORTA, user, pass, localFrom, remoteTo, null);
    }

    public static void scp(String host, int port, String user, String pass, String localFrom, String remoteTo, OutputStream out) {
        OutputStream saida = saida(out);
        Session session = null;
        try {
            session = sessao(host, port, user, pass);
            ChannelSftp sftp = (ChannelSftp) session.openChannel("sftp");
            sftp.connect(TIMEOUT);
            escreve(saida, "scp " + localFrom + " " + host + ":" + remoteTo);
            sftp.put(localFrom, remoteTo);
            sftp.disconnect();
        } catch (Exception ex) {
            throw new RuntimeException(ex.getMessage(), ex);
        } finally {
            desconecta(session);
        }
    }

    public static boolean isConnectionSuccess(String host, int port, String user, String pass, OutputStream out) {
        try {
            sessao(host, port, user, pass).disconnect();
            return true;
        } catch (JSchException ex) {
            escreve(saida(out), "SSH " + host + ":" + port + " - " + ex.getMessage());
            return false;
        }
    }

    private static int exec(String host, int port, String user, String pass, String command, OutputStream out) {
        OutputStream saida = saida(out);
        Session session = null;
        try {
            session = sessao(host, port, user, pass);
            ChannelExec channel = (ChannelExec) session.openChannel("exec");
            channel.setCommand(command);
            channel.setInputStream(null);
            channel.setOutputStream(saida, true);
            channel.setErrStream(saida, true);
            channel.connect(TIMEOUT);
            while (!channel.isClosed()) {
                Thread.sleep(100);
            }
            saida.flush();
            int status = channel.getExitStatus();
            channel.disconnect();
            return status;
        } catch (Exception ex) {
            throw new RuntimeException(ex.getMessage(), ex);
        } finally {
            desconecta(session);
        }
    }

    private static Session sessao(String host, int port, String user, String pass) throws JSchException {
        Session session = new JSch().getSession(user, host, port);
        session.setPassword(pass);
        session.setConfig("StrictHostKeyChecking", "no");
        session.connect(TIMEOUT);
        return session;
    }

    private static void desconecta(Session session) {
        if (session != null) {
            session.disconnect();
        }
    }

    private static String aspas(String s) {
        return "'" + s.replace("'", "'\\''") + "'";
    }

    private static void escreve(OutputStream saida, String linha) {
        try {
            saida.write((linha + "\n").getBytes(StandardCharsets.UTF_8));
            saida.flush();
        } catch (IOException ex) {
            LogUtils.generate(ex);
        }
    }

    /** Without an OutputStream, each output line goes to LogUtils.log, which the desktop's log poller shows. */
    private static OutputStream saida(OutputStream out) {
        if (out != null) {
            return out;
        }
        return new ByteArrayOutputStream() {
            @Override
            public synchronized void write(int b) {
                if (b == '\n') {
                    flush();
                } else {
                    super.write(b);
                }
            }

            @Override
            public synchronized void write(byte[] b, int off, int len) {
                for (int i = off; i < off + len; i++) {
                    write(b[i]);
                }
            }

            @Override
            public synchronized void flush() {
                if (size() > 0) {
                    LogUtils.log(toString(StandardCharsets.UTF_8));
                    reset();
                }
            }
        };
    }
}
