package com.ralnevio;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.ralnevio.engine.DownloadEngine;
import com.ralnevio.v4.database.DatabaseManager;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

// The servers the code names, on this machine: the JVM's proxy settings point at it while it runs.
public class LocalServer {

	public final List<String> requests = new CopyOnWriteArrayList<String>();

	private final Map<String, byte[]> bodies = new ConcurrentHashMap<String, byte[]>();

	private final HttpServer server;

	public LocalServer() throws IOException {
		// Port 0 lets the system pick a free port, and a backlog of 0 takes the system default.
		// The real port is read back from getAddress() wherever it is needed.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	public void serve(String path, byte[] body) {
		bodies.put(path, body);
	}

	public String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	private void handle(HttpExchange exchange) throws IOException {
		requests.add(exchange.getRequestURI().toString());
		// Bodies are keyed by path only, so the host and query of a request never change which
		// body is served.
		byte[] body = bodies.get(exchange.getRequestURI().getPath());
		// A length of -1 sends no body at all, which is what a 404 for an unserved path gets.
		exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		if (body != null) {
			exchange.getResponseBody().write(body);
		}
		exchange.close();
	}

	public void stop() {
		// Cleared before stopping, so a later test's requests do not go to a closed port.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop(0);
	}

	// The first request that contains part, once it has arrived.
	public String await(final String part) throws Exception {
		// A one-slot array lets the anonymous class below set the result. If several requests
		// match, the one latest in the list at that moment is kept.
		final String[] found = new String[1];
		until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				for (String request : requests) {
					if (request.contains(part)) {
						found[0] = request;
					}
				}
				return found[0] != null;
			}
		});
		return found[0];
	}

	// Runs the main looper until the condition holds, as a device would while background work ends.
	public static void until(Callable<Boolean> condition) throws Exception {
		// Gives up after 10 seconds with an AssertionError. A condition that is already true
		// returns without advancing anything.
		for (long end = System.currentTimeMillis() + 10000; !condition.call();) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// Moves Robolectric's main looper 20 ms forward, then sleeps 20 ms of real time so
			// background threads can run too.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
	}

	// A singleton outlives one Robolectric test: this drops it so the next use makes a fresh one.
	public static void reset(Class<?> singleton) throws Exception {
		// The class must declare a static field named exactly "instance", or this throws
		// NoSuchFieldException.
		java.lang.reflect.Field field = singleton.getDeclaredField("instance");
		field.setAccessible(true);
		field.set(null, null);
	}

	// What each SDK test starts from: no database or engine left from another test.
	public static void freshSdk() throws Exception {
		reset(DownloadEngine.class);
		reset(DatabaseManager.class);
	}

	public static PackageInfo install(String packageName, int versionCode, int flags) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionCode = versionCode;
		// Tests rely on this form: versionCode 3 gives versionName "1.3", reported as vern=1.3.
		info.versionName = "1." + versionCode;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.flags = flags;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		return info;
	}

	// An installed app whose activity the launcher starts; gives that activity.
	public static ComponentName installLauncher(String packageName, int versionCode, String activity) {
		// Flags 0 keep it from being a system app.
		install(packageName, versionCode, 0);
		ComponentName main = new ComponentName(packageName, activity);
		ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		packageManager.addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		packageManager.addIntentFilterForActivity(main, launcher);
		return main;
	}
}
