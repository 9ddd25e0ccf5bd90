/*
 * Uploads one stream to the FTP server whose host is the "IP" preference and returns the HTTP
 * address where the server serves the file. uploadInp runs its steps in a fixed order: connect,
 * reply check, login, binary passive transfer, logout. Any refusal or exception ends it with null,
 * and finally always drops the connection.
 */
package com.dallario.ug.client.utilities;

import com.dallario.ug.client.UgApplication;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

import java.io.InputStream;

/**
 * FTP 上传工具类。
 * 
 * 上传到服务器（与接口同一个 IP 参数）的 FTP 登录目录，服务器通过
 * http://IP:81/UGServer/upload/文件名 提供下载。
 */
public class FtpUtil {

	public static final String FTP_USER = "ugftp";			//FTP 用户名
	public static final String FTP_PASSWORD = "ugftp";		//FTP 密码
	private static final int FTP_PORT = 21;					//FTP 端口
	private static final int TIME_OUT = 15 * 1000;			//连接超时
	private static final String DEFAULT_IP = "ug-server.example";

	/**
	 * 上传输入流
	 * 
	 * @param in 要上传的内容
	 * @param suffix 文件后缀，如 ".jpg"
	 * @return 上传后文件的 URL，失败时返回 null
	 */
	public String uploadInp(InputStream in, String suffix) {
		String ip = SystemUtil.getPreferenceData(UgApplication.getInstance().getApplicationContext(), "IP", DEFAULT_IP);
		// The name is the upload time in milliseconds plus the suffix, for example "<millis>.jpg",
		// and it is stored in the login directory.
		String fileName = System.currentTimeMillis() + suffix;
		FTPClient ftp = new FTPClient();
		try {
			ftp.setConnectTimeout(TIME_OUT);
			ftp.connect(ip, FTP_PORT);
			if (!FTPReply.isPositiveCompletion(ftp.getReplyCode())) {
				return null;
			}
			if (!ftp.login(FTP_USER, FTP_PASSWORD)) {
				return null;
			}
			// Binary mode keeps the bytes unchanged, and passive mode makes the client open the
			// data connection.
			ftp.setFileType(FTP.BINARY_FILE_TYPE);
			ftp.enterLocalPassiveMode();
			if (!ftp.storeFile(fileName, in)) {
				return null;
			}
			ftp.logout();
		} catch (Exception e) {
			return null;
		} finally {
			if (ftp.isConnected()) {
				try {
					ftp.disconnect();
				} catch (Exception e) {
				}
			}
		}
		// Only reached after storeFile has succeeded; the input stream stays open, and closing it
		// is up to the caller.
		return "http://" + ip + ":81/UGServer/upload/" + fileName;
	}
}
