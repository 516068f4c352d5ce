package br.com.mivalin.gpd.fx;

import br.com.jarch.util.LogUtils;

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Copies a local file or directory to a remote host over SFTP using JSch:
 * opens a session, connects an sftp channel, copies the contents and
 * disconnects.
 */
public class SCPMain {

	public static void main(String[] args) {

		String host = "servidor-exemplo.example";
		String user = "usuario-exemplo";
		String password = "<SENHA>";

		String remoteDir = "/tmp/";
		String localDir = "/home/usuario/projetos/admfis-arch/admfis-web/target/admfis-web.war";

		Session session = null;
		Channel channel = null;
		try {
			JSch jsch = new JSch();
			// With StrictHostKeyChecking set to "yes", connect() fails unless this host's key is
			// already in the known_hosts file loaded here.
			jsch.setKnownHosts(new File(System.getProperty("user.home"), ".ssh" + File.separator + "known_hosts").getPath());

			session = jsch.getSession(user, host, 22);
			session.setConfig("StrictHostKeyChecking", "yes");
			session.setPassword(password);
			session.connect();

			channel = session.openChannel("sftp");

			ByteArrayOutputStream responseStream = new ByteArrayOutputStream();

			channel.setOutputStream(responseStream);
			channel.connect();

			ChannelSftp sftp = (ChannelSftp)channel;

			copyLocalToRemote(sftp, localDir, remoteDir);

			String responseString = new String(responseStream.toByteArray());
			System.out.println(responseString);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			//Close connection
			if (channel != null) {
				// The channel is closed before the session it runs on.
				channel.disconnect();
			}
			if (session != null) {
				session.disconnect();
			}
		}
	}

	/**
	 * Recursive copy. A regular file is put into dest under its own name. A directory becomes
	 * dest/<name> and each child is copied into it. Hidden directories, and those whose listing
	 * returns null, are skipped without error.
	 */
	private static void copyLocalToRemote(ChannelSftp sftp, String source, String dest) throws SftpException{

		//O arquivo de origem é um arquivo?
		File sourceFile = new File(source);
		if(sourceFile.isFile()){

			//Copiar arquivo para o destino.
			sftp.cd(dest);
			// put() takes a name relative to the current remote directory, so the cd above must
			// come first.
			sftp.put(source, sourceFile.getName());

		}else{
			File[] files = sourceFile.listFiles();

			if(files!=null && !sourceFile.isHidden()){

				//Copiar sub arquivos para o destino.
				try {
					// Any cd failure is taken to mean the directory is missing, and it is created.
					sftp.cd(dest +"/"+ sourceFile.getName());
				} catch (SftpException e) {
					sftp.mkdir(dest +"/"+ sourceFile.getName());
				}


				for (File f : files) {
					LogUtils.generate(f.getAbsolutePath());
					copyLocalToRemote(sftp, f.getAbsolutePath(), dest +"/"+ sourceFile.getName());
				}
			}

		}


	}


}
