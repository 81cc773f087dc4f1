import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.elravik.framework.AdsPunchbox;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

// The game's part: shows a banner, a full-screen ad and the offer wall, queries points and hides
// the banner. Run with: mvn -B test -Dtest=Example
@RunWith(RobolectricTestRunner.class)
public class Example {

	@Test
	public void run() throws Exception {
		// Sends log lines, the result codes among them, to the console.
		ShadowLog.stream = System.out;
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AdsPunchbox ads = new AdsPunchbox(activity);
		// Param1 is the ad type, here 0 for a banner, and Param2 the index.
		ads.showAds(new JSONObject("{\"Param1\":0,\"Param2\":1}"));
		ads.showAds(new JSONObject("{\"Param1\":1,\"Param2\":1}"));
		ads.showAds(new JSONObject("{\"Param1\":3,\"Param2\":1}"));
		// Ad work is posted to the main looper; idling it runs that work before the points are
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("points: " + ads.queryPoints());
		ads.hideAds(new JSONObject("{\"Param1\":0,\"Param2\":1}"));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
