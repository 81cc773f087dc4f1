package com.ralnevio.v4.market;

import static com.ralnevio.LocalServer.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;

import com.ralnevio.LocalServer;
import com.ralnevio.ads.internal.AdContext;
import com.ralnevio.util.FileUtils;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MiniMarketInstallerTest {

	private static final String APK = "/update_mini/mini_market.apk";

	private LocalServer server;
	private Activity activity;
	private MiniMarketInstaller installer;
	private File apk;

	@Before
	public void setUp() throws Exception {
		LocalServer.freshSdk();
		// This is another singleton that has to start fresh for each test.
		LocalServer.reset(MiniMarketInstaller.class);
		// With activity checks on, starting an intent that no activity matches throws. That is why
		// the system installer is registered below, so the apk VIEW intent resolves.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		server = new LocalServer();
		server.serve(APK, "market".getBytes());
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The system installer, as a device has it.
		ComponentName systemInstaller = new ComponentName("com.android.packageinstaller", "InstallStart");
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(systemInstaller);
		IntentFilter apks = new IntentFilter(Intent.ACTION_VIEW);
		apks.addCategory(Intent.CATEGORY_DEFAULT);
		apks.addDataType("application/vnd.android.package-archive");
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(systemInstaller, apks);
		installer = MiniMarketInstaller.getInstance();
		apk = new File(FileUtils.getDownloadDir(), "mini_market.apk");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void check(String answer) throws Exception {
		server.serve("/check", answer.getBytes());
		installer.start2(new AdContext(activity), server.url("/check"));
		// Joins every check thread alive at this point, so its answer has been acted on before the
		// asserts.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof InstallCheckThread) {
				thread.join();
			}
		}
		server.await("/check?pkg=" + activity.getPackageName() + "&appv=");
	}

	private Intent startedInstaller() throws Exception {
		until(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void startDownloadsTheMarketWhenTheServerSaysSo() throws Exception {
		// The downloaded file takes the last path segment, mini_market.apk. The fragment names the
		// package, com.shen.market.
		check("{\"ms\":true,\"url\":\"" + server.url(APK) + "#pkg=com.shen.market&dlappv=1\"}");
		assertEquals(Uri.fromFile(apk), startedInstaller().getData());
		assertTrue(apk.exists());
	}

	@Test
	public void startDownloadsNothingWhenTheServerSaysNo() throws Exception {
		check("{\"ms\":false}");
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(apk.exists());
		// The single request is the check itself; nothing was downloaded.
		assertEquals(1, server.requests.size());
	}

	@Test
	public void openDownloadsInstallsAndThenOpensTheMarket() throws Exception {
		check("{\"ms\":false}");
		installer.openMiniMarket("app1", "com.example.ad", "http://ads.example/ad.apk", "place1", "adid=1", 2);
		assertEquals(Uri.fromFile(apk), startedInstaller().getData());
		// The market URL points at another host; the proxy routes it here, where APK's path is
		// served.
		assertTrue(server.requests.contains("http://api.minimarket.example" + APK));

		ComponentName home = LocalServer.installLauncher("com.shen.market", 1, "com.anzhuoshangdian.market.ui.Home");
		// Installing the market opens it, carrying the arguments given to openMiniMarket. The last
		// argument, 2, arrives as EXTRA_ad_type.
		activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.shen.market")));
		Intent opened = startedInstaller();
		assertEquals(home, opened.getComponent());
		assertEquals("app1", opened.getStringExtra("EXTRA_app_id"));
		assertEquals("com.example.ad", opened.getStringExtra("EXTRA_ad_package_name"));
		assertEquals(2, opened.getIntExtra("EXTRA_ad_type", 0));
	}
}
