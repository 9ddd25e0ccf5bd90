/*
 * Stands in for the app's FTP server, where utilities.FtpUtil uploads head images: Apache FtpServer
 * on 127.0.0.1:21, user "ugftp" with password "ugftp" and write permission, its home the folder
 * that UgServer serves back under /UGServer/upload/<fileName>. Started and stopped by UgServer.
 */
package ugserver;

import java.io.File;
import java.util.Collections;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

final class FtpStandIn {

	static final int PORT = 21;
	static final String USER = "ugftp";
	static final String PASSWORD = "ugftp";

	private FtpStandIn() {
	}

	static FtpServer start(File home) throws FtpException {
		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress(UgServer.HOST);
		listener.setPort(PORT);
		factory.addListener("default", listener.createListener());
		UserManager users = new PropertiesUserManagerFactory().createUserManager();
		BaseUser user = new BaseUser();
		user.setName(USER);
		user.setPassword(PASSWORD);
		user.setHomeDirectory(home.getAbsolutePath());
		user.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
		users.save(user);
		factory.setUserManager(users);
		FtpServer server = factory.createServer();
		server.start();
		return server;
	}
}
