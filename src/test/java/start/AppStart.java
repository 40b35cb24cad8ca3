package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubserver.TestServer;

/**
 * The host's part of starting the app (Robolectric stands in for Android): starts the stand-in
 * server and points the app at it, starts the launcher activity named by the manifest, runs the
 * main looper and the activities it starts until the main screen has loaded, then prints the texts
 * it shows and writes target/start.png. Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	@Test
	public void start() throws Exception {
		System.out.println("stand-in server: " + TestServer.get().base());
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
		Activity activity = TestServer.follow(launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name));
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end && !loaded(activity)) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				activity = TestServer.follow(next);
			}
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
		View root = activity.getWindow().getDecorView();
		System.out.println("screen: " + activity.getClass().getName());
		printTexts(root);
		int width = 480, height = 800;
		root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("picture: target/start.png");
	}

	/** The main screen has loaded once its loading view is hidden. */
	private static boolean loaded(Activity activity) {
		int id = activity.getResources().getIdentifier("loading_page", "id", activity.getPackageName());
		View loading = id == 0 ? null : activity.findViewById(id);
		return loading != null && !loading.isShown();
	}

	private static void printTexts(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
