package com.ralnevio.v4.image;

import static com.ralnevio.LocalServer.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.ralnevio.LocalServer;
import com.ralnevio.v4.net.NetworkError;
import com.ralnevio.v4.net.RequestQueue;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

	private LocalServer server;
	private ImageLoader loader;
	private final List<ImageContainer> responses = new ArrayList<ImageContainer>();
	private final List<Boolean> immediate = new ArrayList<Boolean>();
	private final List<NetworkError> errors = new ArrayList<NetworkError>();

	private final ImageLoadListener listener = new ImageLoadListener() {
		@Override
		public void onResponse(ImageContainer container, boolean isImmediate) {
			responses.add(container);
			immediate.add(isImmediate);
		}

		@Override
		public void onErrorResponse(NetworkError error) {
			errors.add(error);
		}
	};

	@Before
	public void setUp() throws Exception {
		server = new LocalServer();
		// 40x20 keeps a 2:1 ratio, so with a 10x10 limit the delivered bitmap is 10x5.
		Bitmap image = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		image.eraseColor(Color.RED);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.PNG, 100, png);
		server.serve("/icon.png", png.toByteArray());
		final Map<String, Bitmap> cache = new HashMap<String, Bitmap>();
		loader = new ImageLoader(new RequestQueue(), new ImageCache() {
			@Override
			public Bitmap getBitmap(String key) {
				return cache.get(key);
			}

			@Override
			public void putBitmap(String key, Bitmap bitmap) {
				cache.put(key, bitmap);
			}
		});
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void deliversTheImageWithinTheMaxSizeThenAnswersFromTheCache() throws Exception {
		loader.get(server.url("/icon.png"), listener, 10, 10);
		// The first callback comes synchronously inside get(), with no bitmap yet.
		assertNull(responses.get(0).getBitmap());
		assertTrue(immediate.get(0));

		// The second callback carries the downloaded bitmap.
		until(() -> responses.size() == 2);
		Bitmap bitmap = responses.get(1).getBitmap();
		assertFalse(immediate.get(1));
		assertEquals(10, bitmap.getWidth());
		assertEquals(5, bitmap.getHeight());

		ImageContainer cached = loader.get(server.url("/icon.png"), listener, 10, 10);
		assertSame(bitmap, cached.getBitmap());
		assertTrue(immediate.get(2));
		// The cache answered the repeat, so the server saw just the first fetch.
		assertEquals(1, server.requests.size());
	}

	@Test
	public void missingImageReachesTheErrorCallback() throws Exception {
		loader.get(server.url("/missing.png"), listener, 0, 0);
		until(() -> errors.size() == 1);
		// Only the immediate empty response arrived before the error.
		assertEquals(1, responses.size());

		// The same error delivered again finds no request waiting for it and is dropped.
		new ImageErrorListener(loader, "#W0#H0" + server.url("/missing.png")).onErrorResponse(errors.get(0));
		// A second of looper time gives any delivery that was posted the chance to run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(1, errors.size());
	}
}
