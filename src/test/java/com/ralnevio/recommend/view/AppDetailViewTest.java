package com.ralnevio.recommend.view;

import static com.ralnevio.LocalServer.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import com.ralnevio.LocalServer;
import com.ralnevio.data.RecommendDetail;
import com.ralnevio.util.FileUtils;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppDetailViewTest {

	private LocalServer server;
	private Activity activity;
	private TextView download;

	@Before
	public void setUp() throws Exception {
		// Runs before the view is built, so the view finds no engine or database left from another
		// test.
		LocalServer.freshSdk();
		server = new LocalServer();
		server.serve("/apps/game.apk", "apk".getBytes());
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		AppDetailView view = new AppDetailView(activity,
				new RecommendDetail("Game", "com.example.game", server.url("/apps/game.apk"), 3, "7", "p1"));
		activity.setContentView(view);
		download = view.mBottomView.getDownloadText();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void clickDownloadsTheAppAndHandsItToTheInstaller() throws Exception {
		assertEquals("极速下载", download.getText().toString());
		download.performClick();
		assertEquals(1001, shadowOf(activity).getResultCode());
		assertEquals("com.example.game", shadowOf(activity).getResultIntent().getStringExtra("packageName"));
		assertEquals("0%", download.getText().toString());
		// The report goes to another host, and the proxy brings it here as a full URL.
		assertEquals("http://service.adreport.example/core/url?adid=7&pid=p1&appv=3&evt=2", server.await("evt=2"));

		// The download finishes in the background, so the installer only starts after some
		// waiting.
		until(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent installer = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals(new File(FileUtils.getDownloadDir(), "game.apk"), new File(installer.getData().getPath()));
		assertTrue(new File(installer.getData().getPath()).exists());
	}

	@Test
	public void clickWhileDownloadingStartsNothing() throws Exception {
		download.performClick();
		// Clears the first click's result so that any result set by the second click would show.
		activity.setResult(Activity.RESULT_CANCELED);
		download.performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
		// The first download still ends by starting the installer.
		until(() -> shadowOf(activity).peekNextStartedActivity() != null);
	}

	@Test
	public void clickOnADownloadedAppStartsTheInstaller() throws Exception {
		File apk = new File(FileUtils.getDownloadDir(), "game.apk");
		// With the apk already in the download directory, the click starts the installer at once.
		// It downloads nothing and sets no result.
		apk.createNewFile();
		download.performClick();
		assertEquals(apk.getAbsolutePath(), shadowOf(activity).getNextStartedActivity().getData().getPath());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
	}

	@Test
	public void clickOnAnInstalledAppOpensIt() {
		// Once the package is installed with a launcher activity, the click opens that activity.
		// The text keeps its idle label and no result is set.
		ComponentName main = LocalServer.installLauncher("com.example.game", 3, "com.example.game.Main");
		download.performClick();
		assertEquals(main, shadowOf(activity).getNextStartedActivity().getComponent());
		assertEquals("极速下载", download.getText().toString());
		assertNull(shadowOf(activity).getResultIntent());
	}
}
