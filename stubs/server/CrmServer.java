// Stand-in for the CRM server that the app talks to: log-in and log-in check against users.txt, unread
// count, position tracks, attachment upload, office-to-PDF conversion, online preview, downloads of stored
// files and the htmlfive module pages, each answered from the request and the data folder.
// Run: java stubs/server/CrmServer.java <port> <dataDir>   (listens on 127.0.0.1 only)
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.*;
import java.nio.charset.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;

public class CrmServer {
	static final Charset UTF8 = StandardCharsets.UTF_8, LATIN1 = StandardCharsets.ISO_8859_1;
	static Path data;

	public static void main(String[] args) throws Exception {
		int port = Integer.parseInt(args[0]);
		data = Paths.get(args[1]).toAbsolutePath().normalize();
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		server.createContext("/", CrmServer::handle);
		server.start();
		System.out.println("CRM server stand-in on http://127.0.0.1:" + port);
	}

	static void handle(HttpExchange ex) throws IOException {
		try {
			byte[] body = ex.getRequestBody().readAllBytes();
			// the request line arrives byte per char; take raw UTF-8 back
			String path = new String(ex.getRequestURI().getRawPath().getBytes(LATIN1), UTF8);
			if (!path.endsWith("mobileindex.php")) {
				Path file = safe(decode(path.replace("+", "%2B")).substring(1));
				if (file == null || !Files.isRegularFile(file)) {
					send(ex, 404, "text/plain; charset=utf-8", "Not found".getBytes(UTF8));
				} else {
					send(ex, 200, type(file.toString()), Files.readAllBytes(file));
				}
				return;
			}
			Map<String, String> p = new HashMap<>();
			String query = ex.getRequestURI().getRawQuery();
			params(query == null ? "" : new String(query.getBytes(LATIN1), UTF8), p);
			String ct = Objects.toString(ex.getRequestHeaders().getFirst("Content-Type"), "");
			if (!ct.startsWith("multipart/")) {
				params(new String(body, UTF8), p);
			}
			String method = v(p, "method"), module = v(p, "module");
			String action = v(p, "action");
			if (module.equals("Users") && (action.equals("Login") || action.equals("CheckLogin")) && method.isEmpty()) {
				json(ex, login(p, action.equals("Login")));
			} else if (method.equals("getUnreadCount")) {
				long n = lines("messages.txt").stream().map(l -> l.split("\t"))
						.filter(f -> f.length > 1 && f[0].equals(p.get("userid")) && f[1].equals("0")).count();
				json(ex, "{\"code\":0,\"msg\":\"\",\"result\":{\"count\":" + n + "}}");
			} else if (method.equals("uploadTrack")) {
				String lon = v(p, "longitude"), lat = v(p, "latitude");
				if (lon.isEmpty() || lat.isEmpty()) {
					json(ex, "{\"code\":-1,\"msg\":\"没有位置信息\"}");
					return;
				}
				String line = v(p, "userid") + "\t" + lon + "\t" + lat + "\t" + System.currentTimeMillis() + "\n";
				Files.write(data.resolve("tracks.txt"), line.getBytes(UTF8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
				json(ex, "{\"code\":0,\"msg\":\"轨迹已上传\"}");
			} else if (method.equals("saveModuleAttachment") && upload(ex, ct, body, v(p, "windowmodule"))) {
				return;
			} else if (method.equals("ConvertOfficeToPDF")) {
				Path src = safe(v(p, "server_filepath"));
				String answer = "{\"code\":-1,\"msg\":\"文件不存在\"}";
				if (src != null && Files.isRegularFile(src)) {
					String name = src.getFileName().toString();
					String pdfname = (name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name) + ".pdf";
					Path out = data.resolve("storage/pdf/" + pdfname);
					Files.createDirectories(out.getParent());
					if (name.toLowerCase().endsWith(".pdf")) {
						Files.copy(src, out, StandardCopyOption.REPLACE_EXISTING);
					} else {
						Files.write(out, pdf(name));
					}
					answer = "{\"code\":0,\"msg\":\"\",\"result\":{\"pdfname\":" + str(pdfname) + ",\"filepath\":\"storage/pdf/\"}}";
				}
				send(ex, 200, "application/json; charset=GBK", answer.getBytes(Charset.forName("GBK")));
			} else if (method.equals("AttachmentOnLinePreview")) {
				String fp = v(p, "filepath");
				String name = fp.substring(fp.lastIndexOf('/') + 1);
				Path file = safe(fp);
				String size = file != null && Files.isRegularFile(file) ? Files.size(file) + " 字节" : "文件未存储";
				html(ex, 200, name, "<p>" + esc(size) + "</p>");
			} else if (method.isEmpty() && v(p, "responseType").equals("htmlfive") && !module.isEmpty()
					&& safe("modules/" + module + ".txt") != null) {
				StringBuilder sb = new StringBuilder("<ul>\n");
				for (String l : lines("modules/" + module + ".txt")) {
					String[] f = l.split("\t", 2);
					if (f.length < 2) continue;
					if (!p.containsKey("record")) {
						sb.append("<li>").append(esc(f[1])).append("</li>\n");
					} else if (f[0].equals(p.get("record"))) {
						html(ex, 200, module, "<p>" + esc(f[1]) + "</p>");
						return;
					}
				}
				if (p.containsKey("record")) {
					html(ex, 404, module, "<p>记录不存在</p>");
				} else {
					html(ex, 200, module, sb + "</ul>");
				}
			} else {
				send(ex, 404, "application/json; charset=utf-8", "{\"code\":-1,\"msg\":\"未知请求\"}".getBytes(UTF8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(UTF8));
		}
	}

	/** Log-in (full answer) or log-in check, against users.txt. */
	static String login(Map<String, String> p, boolean full) throws IOException {
		String corp = v(p, "corporate_account"), user = v(p, "user_name");
		String pass = v(p, "passw");
		if (full && (corp.isEmpty() || user.isEmpty() || pass.isEmpty())) return "{\"code\":-1,\"msg\":\"请填写完整的登录信息\"}";
		boolean corpFound = false;
		for (String l : lines("users.txt")) {
			String[] f = l.split("\t");
			if (f.length < 4 || !f[0].equals(corp)) continue;
			corpFound = true;
			if (f[1].equals(user) && f[2].equals(pass)) {
				if (!full) return "{\"code\":0,\"msg\":\"\"}";
				List<String> mods = new ArrayList<>();
				try (var s = Files.list(data.resolve("modules"))) {
					s.map(m -> m.getFileName().toString()).filter(m -> m.endsWith(".txt")).sorted()
							.map(m -> str(m.substring(0, m.length() - 4))).forEach(m -> mods.add("{\"module\":" + m + ",\"label\":" + m + "}"));
				}
				return "{\"code\":0,\"msg\":\"\",\"result\":{\"userinfo\":{\"id\":" + Integer.parseInt(f[3]) + ",\"user_name\":" + str(f[1])
						+ "},\"appname\":\"销售360\",\"list\":[" + String.join(",", mods) + "]}}";
			}
		}
		if (!full) return "{\"code\":-1,\"msg\":\"登录信息已失效\"}";
		return corpFound ? "{\"code\":-1,\"msg\":\"用户名或密码错误\"}" : "{\"code\":-1,\"msg\":\"企业账号不存在\"}";
	}

	/** Stores the multipart part "picfile" under storage/<module>/ and answers its path; false when there is none. */
	static boolean upload(HttpExchange ex, String ct, byte[] body, String module) throws IOException {
		Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
		String all = new String(body, LATIN1); // one char per byte, so indexes are byte offsets
		int part = all.indexOf("name=\"picfile\""), head = all.indexOf("\r\n\r\n", part + 1);
		if (!b.find() || part < 0 || head < 0) return false;
		int end = all.indexOf("\r\n--" + b.group(1), head + 4);
		Matcher n = Pattern.compile("filename=\"([^\"]*)\"").matcher(all.substring(part, head));
		if (end < 0 || !n.find()) return false;
		String name = decode(new String(n.group(1).getBytes(LATIN1), UTF8));
		name = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
		String rel = "storage/" + module + "/" + System.currentTimeMillis() + "_" + name;
		Path file = safe(rel);
		if (file == null) return false;
		Files.createDirectories(file.getParent());
		Files.write(file, Arrays.copyOfRange(body, head + 4, end));
		send(ex, 200, "text/plain; charset=utf-8", rel.getBytes(UTF8));
		return true;
	}

	/** A one-page PDF whose page and title name the file (page text in ASCII, title in UTF-16). */
	static byte[] pdf(String name) {
		String text = name.replaceAll("[^ -~]", "?").replaceAll("([()\\\\])", "\\\\$1");
		String stream = "BT /F1 16 Tf 50 780 Td (" + text + ") Tj ET";
		StringBuilder title = new StringBuilder("FEFF");
		for (char c : name.toCharArray()) title.append(String.format("%04X", (int) c));
		String[] objs = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
				"<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>",
				"<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream", "<< /Title <" + title + "> >>"};
		StringBuilder sb = new StringBuilder("%PDF-1.4\n");
		StringBuilder xref = new StringBuilder("xref\n0 " + (objs.length + 1) + "\n0000000000 65535 f \n");
		for (int i = 0; i < objs.length; i++) {
			xref.append(String.format("%010d 00000 n \n", sb.length()));
			sb.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
		}
		int start = sb.length();
		sb.append(xref).append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R /Info 6 0 R >>\nstartxref\n")
				.append(start).append("\n%%EOF\n");
		return sb.toString().getBytes(LATIN1);
	}

	/** Splits a=b&c=d on '&' and the first '=', decoding leniently. */
	static void params(String s, Map<String, String> p) {
		for (String kv : s.split("&")) {
			if (kv.isEmpty()) continue;
			int i = kv.indexOf('=');
			p.put(decode(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : decode(kv.substring(i + 1)));
		}
	}

	static String v(Map<String, String> p, String key) {
		return p.getOrDefault(key, "");
	}

	static String decode(String s) {
		try {
			return URLDecoder.decode(s, UTF8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	/** The path under the data folder, or null when it leaves it. */
	static Path safe(String rel) {
		Path p = data.resolve(rel).normalize();
		return p.startsWith(data) ? p : null;
	}

	static List<String> lines(String rel) throws IOException {
		Path f = data.resolve(rel);
		List<String> out = new ArrayList<>();
		if (Files.exists(f)) {
			for (String l : Files.readAllLines(f, UTF8)) {
				if (!l.isBlank() && !l.startsWith("#")) out.add(l);
			}
		}
		return out;
	}

	static String type(String name) {
		String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
		return Map.of("pdf", "application/pdf", "jpg", "image/jpeg", "jpeg", "image/jpeg", "png", "image/png", "gif", "image/gif",
				"mp4", "video/mp4", "txt", "text/plain; charset=utf-8", "html", "text/html; charset=utf-8")
				.getOrDefault(ext, "application/octet-stream");
	}

	/** A JSON string literal. */
	static String str(String s) {
		StringBuilder sb = new StringBuilder("\"");
		for (char c : s.toCharArray()) {
			if (c == '"' || c == '\\') sb.append('\\').append(c);
			else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
			else sb.append(c);
		}
		return sb.append('"').toString();
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	static void html(HttpExchange ex, int status, String title, String body) throws IOException {
		String page = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head>\n<body><h1>"
				+ esc(title) + "</h1>\n" + body + "\n</body></html>\n";
		send(ex, status, "text/html; charset=utf-8", page.getBytes(UTF8));
	}

	static void json(HttpExchange ex, String s) throws IOException {
		send(ex, 200, "application/json; charset=utf-8", s.getBytes(UTF8));
	}

	static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		ex.getResponseBody().write(bytes);
		ex.close();
	}
}
