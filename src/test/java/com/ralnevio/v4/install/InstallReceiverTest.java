package com.ralnevio.v4.install;

import static com.ralnevio.LocalServer.install;
import static com.ralnevio.LocalServer.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.ralnevio.LocalServer;
import com.ralnevio.data.DownloadCompleteInfo;
import com.ralnevio.engine.DownloadEngine;
import com.ralnevio.v4.database.DownloadInfoStore;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class InstallReceiverTest {

	private Application app;
	private LocalServer server;
	private DownloadEngine engine;
	private final DownloadInfoStore store = new DownloadInfoStore();

	@Before
	public void setUp() throws Exception {
		LocalServer.freshSdk();
		app = RuntimeEnvironment.getApplication();
		server = new LocalServer();
		server.serve("/apps/game.apk", "apk".getBytes());
		// The handler is on the main looper, which until() keeps advancing.
		engine = DownloadEngine.getInstance(app, new Handler(Looper.getMainLooper()));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void added(String packageName, boolean replacing) {
		// The package: URI and EXTRA_REPLACING are the two things the receiver gets for each
		// install.
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName))
				.putExtra(Intent.EXTRA_REPLACING, replacing));
	}

	@Test
	public void reportsTheInstallOfADownloadedApp() throws Exception {
		// The fragment after # carries pkg and dlappv. The second argument is the ad info that
		// comes back at the end of the report as adid=7&pid=p1.
		engine.startDownload(server.url("/apps/game.apk") + "#pkg=com.example.game&dlappv=3", "adid=7&pid=p1");
		until(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent installer = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		File apk = new File(installer.getData().getPath());
		assertTrue(apk.exists());

		// The package is installed before the broadcast, so its version is there to read:
		// versionCode 3 reports as vern=1.3&verc=3.
		install("com.example.game", 3, 0);
		added("com.example.game", false);
		String report = server.await("evt=31");
		// Only the start and end of the report are checked, so whatever lies between verc=3& and
		// &evt=31 is free.
		assertTrue(report, report.startsWith("http://service.adreport.example/core/url?pkg=com.example.game&apk="
				+ apk.getAbsolutePath() + "&vern=1.3&verc=3&"));
		assertTrue(report, report.endsWith("&evt=31&adid=7&pid=p1"));
		// Waits until the last broadcast sent is the "installed" action, which follows the report.
		until(() -> !shadowOf(app).getBroadcastIntents().isEmpty()
				&& "com.ralnevio.action.installed".equals(shadowOf(app).getBroadcastIntents()
						.get(shadowOf(app).getBroadcastIntents().size() - 1).getAction()));
		Intent installed = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
		assertEquals("com.example.game", installed.getStringExtra("packagename"));
		// After the install is handled, the apk is deleted and its record removed.
		assertFalse(apk.exists());
		assertNull(store.queryByPackage("com.example.game"));
	}

	@Test
	public void preDownloadAdInfoGetsItsCadTypeAndAppendInfo() throws Exception {
		store.save(new DownloadCompleteInfo("com.example.pre", "/nowhere.apk",
				"pred=1&pid=p1&appv=2&cad=5&append=src%3Dwall"));
		install("com.example.pre", 1, 0);
		added("com.example.pre", false);
		String report = server.await("pkg=com.example.pre");
		assertTrue(report, report.endsWith("&evt=31&pred=1&cad=5&append=src%3Dwall&cadtype=5&src=wall"));
	}

	@Test
	public void replacingInstallsAndSystemAppsReportNothing() throws Exception {
		for (String packageName : new String[] { "com.example.replaced", "com.example.system", "com.example.last" }) {
			store.save(new DownloadCompleteInfo(packageName, "/nowhere.apk", "adid=1"));
		}
		install("com.example.replaced", 1, 0);
		install("com.example.system", 1, ApplicationInfo.FLAG_SYSTEM);
		install("com.example.last", 1, 0);
		added("com.example.replaced", true);
		added("com.example.system", false);
		added("com.example.last", false);
		server.await("pkg=com.example.last");
		until(() -> store.queryByPackage("com.example.last") == null);
		// Only the last package caused a request, so the replacing install and the system app
		// reported nothing and kept their records.
		assertEquals(1, server.requests.size());
		assertNotNull(store.queryByPackage("com.example.replaced"));
		assertNotNull(store.queryByPackage("com.example.system"));
	}

	@Test
	public void recordsAreKeptWithoutAnSdCard() throws Exception {
		// Drops the engine made in setUp so that getInstance below runs while the SD card is
		// unmounted.
		LocalServer.freshSdk();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		DownloadEngine.getInstance(app, new Handler(Looper.getMainLooper()));
		store.save(new DownloadCompleteInfo("com.example.kept", "/nowhere.apk", "adid=1"));
		assertNotNull(store.queryByPackage("com.example.kept"));
	}

	@Test
	public void failedFetchRecordsNothing() throws Exception {
		engine.startDownload(server.url("/apps/missing.apk") + "#pkg=com.example.missing&dlappv=1", "adid=1");
		// Any log under this tag is taken as the sign that the failed fetch has been handled.
		until(() -> !ShadowLog.getLogsForTag("ralnevio").isEmpty());
		assertNull(store.queryByPackage("com.example.missing"));
		assertFalse(new File(Environment.getExternalStorageDirectory(), "ralnevio/download/missing.apk").exists());
		// Runs anything still queued on the main looper before checking that no installer was
		// started.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
