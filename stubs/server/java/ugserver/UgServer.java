/*
 * Stands in for the app's backend server (UGServer), which can't be had: HTTP on 127.0.0.1:81
 * with the interface methods under /UGServer/interface/<method> (answered by Backend), the
 * catalog's images (a solid-colour PNG per name), message pages, and the head images
 * uploaded to the FTP stand-in (FtpStandIn) under /UGServer/upload/<fileName>.
 * Tests and the start command call start() and stop(); state lives in memory for the JVM's life.
 */
package ugserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import org.apache.ftpserver.FtpServer;
import org.json.JSONException;

public final class UgServer {

	/** Host of the stand-ins; the app's "IP" setting points here */
	public static final String HOST = "127.0.0.1";
	/** SystemService's port */
	public static final int HTTP_PORT = 81;
	/** URL prefix of the stand-in, as the catalog's image URLs use it */
	static final String BASE = "http://" + HOST + ":" + HTTP_PORT + "/UGServer/";

	private static final Pattern SIZE = Pattern.compile("_(\\d+)x(\\d+)$");

	private static HttpServer http;
	private static ExecutorService executor;
	private static FtpServer ftp;

	private UgServer() {
	}

	/**
	 * Starts the backend and the FTP stand-ins. Does nothing when they already run, in this class
	 * loader or in another one (Robolectric can load this class once per sandbox): the bound port
	 * tells.
	 */
	public static synchronized void start() {
		if (http != null) {
			return;
		}
		try {
			HttpServer server;
			try {
				server = HttpServer.create(new InetSocketAddress(HOST, HTTP_PORT), 0);
			} catch (BindException e) {
				return; // a running instance already serves both ports
			}
			File uploads = Files.createTempDirectory("ugftp").toFile();
			try {
				ftp = FtpStandIn.start(uploads);
			} catch (Exception e) {
				server.stop(0);
				throw new IllegalStateException("FTP stand-in failed to start", e);
			}
			final Backend backend = new Backend();
			server.createContext("/UGServer/interface/", new HttpHandler() {
				@Override
				public void handle(HttpExchange ex) throws IOException {
					String method = ex.getRequestURI().getPath().substring("/UGServer/interface/".length());
					String body;
					try {
						body = backend.call(method, parseQuery(ex.getRequestURI().getRawQuery()));
					} catch (Exception e) {
						e.printStackTrace();
						body = "{\"ResponseStatus\":-1}";
					}
					send(ex, 200, "application/json; charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
				}
			});
			HttpHandler images = new HttpHandler() {
				@Override
				public void handle(HttpExchange ex) throws IOException {
					String path = ex.getRequestURI().getPath();
					String name = path.substring(path.lastIndexOf('/') + 1);
					if (name.indexOf('.') >= 0) {
						name = name.substring(0, name.lastIndexOf('.'));
					}
					send(ex, 200, "image/png", png(name));
				}
			};
			server.createContext("/UGServer/images/", images);
			server.createContext("/UGServer/upload/", new HttpHandler() {
				@Override
				public void handle(HttpExchange ex) throws IOException {
					String name = ex.getRequestURI().getPath().substring("/UGServer/upload/".length());
					File file = new File(uploads, name);
					if (name.isEmpty() || name.contains("/") || name.contains("..") || !file.isFile()) {
						send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
						return;
					}
					send(ex, 200, name.endsWith(".png") ? "image/png" : "image/jpeg", Files.readAllBytes(file.toPath()));
				}
			});
			HttpHandler pages = new HttpHandler() {
				@Override
				public void handle(HttpExchange ex) throws IOException {
					String html;
					try {
						html = backend.page(ex.getRequestURI().getPath().substring("/UGServer/".length()));
					} catch (JSONException e) {
						html = null;
					}
					int code = html == null ? 404 : 200;
					if (html == null) {
						html = "<html><body>页面不存在</body></html>";
					}
					send(ex, code, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
				}
			};
			server.createContext("/UGServer/page/", pages);
			executor = Executors.newCachedThreadPool();
			server.setExecutor(executor);
			server.start();
			http = server;
		} catch (IOException e) {
			throw new IllegalStateException("backend stand-in failed to start", e);
		}
	}

	/** Stops the stand-ins this class loader started */
	public static synchronized void stop() {
		if (http != null) {
			http.stop(0);
			executor.shutdownNow();
			ftp.stop();
			http = null;
			executor = null;
			ftp = null;
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	/**
	 * Reads a raw query leniently: percent-decoded as UTF-8, '+' as a space; a missing value, ""
	 * and "null" all mean "not given" and leave the key out.
	 */
	static Map<String, String> parseQuery(String raw) {
		Map<String, String> params = new HashMap<String, String>();
		if (raw == null) {
			return params;
		}
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
			if (value.length() > 0 && !value.equals("null")) {
				params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), value);
			}
		}
		return params;
	}

	private static String decode(String s) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '%' && i + 2 < s.length() && Character.digit(s.charAt(i + 1), 16) >= 0
					&& Character.digit(s.charAt(i + 2), 16) >= 0) {
				bytes.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
				i += 2;
			} else if (c == '+') {
				bytes.write(' ');
			} else if (c < 0x100) {
				// a raw byte of an unencoded request line
				bytes.write(c);
			} else {
				byte[] b = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
				bytes.write(b, 0, b.length);
			}
		}
		return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
	}

	/** A solid-colour PNG for an image name: the colour from the name, the size from a _WxH ending (else 160x160) */
	static byte[] png(String name) throws IOException {
		int w = 160;
		int h = 160;
		Matcher m = SIZE.matcher(name);
		if (m.find()) {
			w = Integer.parseInt(m.group(1));
			h = Integer.parseInt(m.group(2));
		}
		int rgb = 0x404040 | (name.hashCode() & 0xbfbfbf);
		byte[] row = new byte[1 + w * 3];
		for (int x = 0; x < w; x++) {
			row[1 + x * 3] = (byte) (rgb >> 16);
			row[2 + x * 3] = (byte) (rgb >> 8);
			row[3 + x * 3] = (byte) rgb;
		}
		ByteArrayOutputStream pixels = new ByteArrayOutputStream();
		DeflaterOutputStream z = new DeflaterOutputStream(pixels);
		for (int y = 0; y < h; y++) {
			z.write(row);
		}
		z.close();
		ByteArrayOutputStream header = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(header);
		d.writeInt(w);
		d.writeInt(h);
		d.write(new byte[] { 8, 2, 0, 0, 0 }); // 8-bit RGB
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(out, "IHDR", header.toByteArray());
		chunk(out, "IDAT", pixels.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		DataOutputStream d = new DataOutputStream(out);
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		d.writeInt(data.length);
		d.write(t);
		d.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		d.writeInt((int) crc.getValue());
	}
}
