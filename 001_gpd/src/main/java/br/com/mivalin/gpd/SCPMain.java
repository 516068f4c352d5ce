/*
 * Uploads a local file or directory tree to a remote host over SFTP. main opens a
 * password-authenticated SSH session on port 22, checked against the user's known_hosts file, then
 * opens an SFTP channel and passes it to copyLocalToRemote, which recurses through directories.
 * The channel is closed before the session on every exit path.
 */
package br.com.mivalin.gpd;

import br.com.jarch.util.LogUtils;

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class SCPMain {

	@SuppressWarnings("UseSpecificCatch")
	public static void main(String[] args) {
		String host = "servidor-publicacao.example";
		String user = "usuario-deploy";
		String password = "<PASSWORD>";
		String remoteDir = "/tmp/";
		String localDir = "/home/usuario/projetos/sistema-web/target/sistema-web.war";
		// Estabelecer uma conexão com o host remoto
		Session session = null;
		Channel channel = null;
		try {
			JSch jsch = new JSch();
			jsch.setKnownHosts(System.getProperty("user.home") + File.separator + ".ssh" + File.separator + "known_hosts");
			session = jsch.getSession(user, host, 22);
			// With strict checking, connect fails unless the host key is already in the
			// known_hosts file set above.
			session.setConfig("StrictHostKeyChecking", "yes");
			session.setPassword(password);
			session.connect();
			channel = session.openChannel("sftp");
			// Obter a saída do canal em uma String
			ByteArrayOutputStream responseStream = new ByteArrayOutputStream();
			channel.setOutputStream(responseStream);
			// Conectar ao servidor remoto
			channel.connect();
			// Obter um objeto SFTP para transferência de arquivos
			ChannelSftp sftp = (ChannelSftp) channel;
			copyLocalToRemote(sftp, localDir, remoteDir);
			String responseString = new String(responseStream.toByteArray());
			// Imprimir a saída do canal no console
			System.out.println(responseString);
        } catch (Exception e) {
			e.printStackTrace();
        } finally {
			if (channel != null) {
				channel.disconnect();
			}
            if (session != null) {
				session.disconnect();
			}
		}
	}

	/**
	 * A regular file is put into dest under its own name. A non-hidden directory maps to dest +
	 * "/" + its name, so a source directory "app" with dest "/tmp/" targets "/tmp//app". A path
	 * that is neither a file nor listable copies nothing.
	 */
	private static void copyLocalToRemote(ChannelSftp sftp, String source, String dest) throws SftpException {
		File sourceFile = new File(source);
		if (sourceFile.isFile()) {
			sftp.cd(dest);
			sftp.put(source, sourceFile.getName());
		} else {
			File[] files = sourceFile.listFiles();
			if (files != null && !sourceFile.isHidden()) {
				try {
					// An existing remote folder is reused, and the folder is created only if cd
					// fails. mkdir does not change into the new folder, but each child's upload
					// does its own cd.
					sftp.cd(dest + "/" + sourceFile.getName());
				} catch (SftpException e) {
					sftp.mkdir(dest + "/" + sourceFile.getName());
				}
				for (File f : files) {
					LogUtils.generate(f.getAbsolutePath());
					copyLocalToRemote(sftp, f.getAbsolutePath(), dest + "/" + sourceFile.getName());
				}
			}
		}
	}

}
