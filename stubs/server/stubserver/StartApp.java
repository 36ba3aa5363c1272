/*
 * The app's start on this machine, where Robolectric stands for the phone: launches
 * MainLogInActivity as the launcher intent does, with the stand-in web service up, and saves a
 * picture of the screen it shows. With -Dstart.pin=<Client-PIN> it then logs in with that PIN from
 * the log-in screen and saves the screen that follows. Not a test: README names the command.
 */
package stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import com.project.housearrest.AppTestBase;
import com.project.housearrest.R;
import com.project.housearrest.activity.LogInPageActivity;
import com.project.housearrest.activity.MainLogInActivity;
import com.project.housearrest.activity.SignUpLogInActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

	@Test
	public void start() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), MainLogInActivity.class);
		Activity first = Robolectric.buildActivity(MainLogInActivity.class, launcher).setup().visible().get();
		save(first, "first-page.png");

		String pin = System.getProperty("start.pin", "");
		if (!pin.isEmpty()) {
			first.findViewById(R.id.logInButton).performClick();
			Activity logIn = Robolectric.buildActivity(SignUpLogInActivity.class, shadowOf(first).getNextStartedActivity())
					.setup().visible().get();
			((EditText) logIn.findViewById(R.id.editTextFelonPin)).setText(pin);
			logIn.findViewById(R.id.btnLogIn).performClick();
			settle();
			Intent home = shadowOf(logIn).getNextStartedActivity();
			if (home == null) {
				AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
				System.out.println("Log-in refused: " + (dialog == null ? "no reply" : shadowOf(dialog).getMessage()));
				save(logIn, "log-in.png");
			} else {
				Activity homePage = Robolectric.buildActivity(LogInPageActivity.class, home).setup().visible().get();
				settle();
				save(homePage, "home.png");
			}
		}
	}

	private static void save(Activity activity, String name) throws Exception {
		int width = 480, height = 800;
		View decor = activity.getWindow().getDecorView();
		decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File file = new File("target/start", name);
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen saved: " + file.getAbsolutePath());
	}
}
