/*
 * Starts one local HTTP server process that all tests in the JVM share, and lets tests log in
 * against it and wait on background work. get() copies the sample data under stubs/server/data
 * into a new temp directory and picks a free loopback port. It then launches
 * stubs/server/CrmServer.java on that port and directory, polls until the port accepts connections
 * and caches the result in a static field. login() writes the stored values and static fields the
 * app reads so screens start signed in. await() runs the Robolectric main looper while a condition
 * is still false.
 */
package com.caltavik.xiaoshou360;

import android.content.Context;

import com.caltavik.framework.util.GsonUtil;
import com.caltavik.xiaoshou360.model.user.UserInfoBean;
import com.caltavik.xiaoshou360.util.Store;
import com.caltavik.xiaoshou360.util.UrlConstant;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.robolectric.shadows.ShadowLooper;

/**
 * The CRM server stand-in (stubs/server/CrmServer.java) on a free 127.0.0.1 port with a fresh copy of the
 * sample data, started once per JVM.
 */
public class TestServer {
	/**
	 * Set only after a successful start, so a failed start leaves it null and the next get() tries
	 * again.
	 */
	private static TestServer server;
	public final String base;
	/**
	 * The server's own copy of the data: tests read files the server wrote there, such as uploaded
	 * photos and tracks.txt, and place files there for it to serve.
	 */
	public final File data;

	private TestServer(String base, File data) {
		this.base = base;
		this.data = data;
	}

	public static synchronized TestServer get() {
		if (server != null) {
			return server;
		}
		try {
			Path src = Paths.get("stubs/server/data"), dir = Files.createTempDirectory("crmdata");
			try (Stream<Path> files = Files.walk(src)) {
				// Files.walk lists a directory before its contents, so each directory is copied
				// (created empty) before the files inside it; the root is skipped because
				// createTempDirectory already made it.
				for (Path p : (Iterable<Path>) files::iterator) {
					if (!p.equals(src)) {
						Files.copy(p, dir.resolve(src.relativize(p).toString()));
					}
				}
			}
			int port;
			// Port 0 lets the OS choose a free port, which is read and then released so the child
			// process can bind it.
			try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
				port = s.getLocalPort();
			}
			// Runs the server source file directly with the current JVM's java launcher; stdout is
			// discarded and stderr goes to the test output.
			final Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
					"stubs/server/CrmServer.java", String.valueOf(port), dir.toString())
					.redirectOutput(ProcessBuilder.Redirect.DISCARD).redirectError(ProcessBuilder.Redirect.INHERIT).start();
			// Destroys the child when the test JVM exits, since nothing else stops it.
			Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
			// Tries to connect every 100 ms for up to 30 s; it gives up early if the process has
			// already died.
			for (long end = System.currentTimeMillis() + 30000; ; Thread.sleep(100)) {
				try (Socket socket = new Socket("127.0.0.1", port)) {
					break;
				} catch (IOException e) {
					if (!process.isAlive() || System.currentTimeMillis() > end) {
						throw new IllegalStateException("CRM server stand-in did not start on port " + port);
					}
				}
			}
			server = new TestServer("http://127.0.0.1:" + port, dir.toFile());
			return server;
		} catch (IOException | InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	/** 像登录界面一样保存 alice 的登录信息 */
	public static void login(Context context) {
		// The base URL is stored first; the tests expect the getCommUrl call below to yield base +
		// "/mobileindex.php?".
		Store.saveVal(context, Store.BASE_URL, get().base);
		Store.saveVal(context, Store.CORPORATE_ACCOUNT, "demo");
		Store.saveVal(context, Store.USER_NAME, "alice");
		Store.saveVal(context, Store.PASSW, "secret");
		Store.saveVal(context, Store.LOGIN_FLG, "true");
		try {
			Store.saveObject(context, Store.USER_INFO,
					GsonUtil.getGson().fromJson("{\"id\":1,\"user_name\":\"alice\"}", UserInfoBean.class));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		// These static fields are set directly as well as stored; user id 1 matches the id in the
		// stored user info.
		MyBaseApplication.urladdress = UrlConstant.getInstance().getCommUrl(context);
		MyBaseApplication.userId = 1;
	}

	/** 等后台线程：处理主线程消息直到条件成立，最多10秒 */
	public static void await(BooleanSupplier done) {
		// Each pass runs main-looper work due in the next 50 ms, so results posted by background
		// threads are delivered; the condition is checked before the deadline, so one that is
		// already true returns at once.
		for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); ) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		}
	}
}
