// The README's start: Robolectric stands in for the device. It starts the stand-in API server,
// installs the app, launches its launcher activity and prints what each screen shows.
package stub;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.gmail.linocrvnts.luckypick.MainActivity;
import com.gmail.linocrvnts.luckypick.R;
import com.gmail.linocrvnts.luckypick.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

	@Test
	public void launch() throws Exception {
		StubApiServer server = new StubApiServer();
		Host.install();

		System.out.println("SplashActivity: launched");
		Robolectric.buildActivity(SplashActivity.class).setup();
		Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

		AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
		ShadowAlertDialog form = shadowOf(consent);
		System.out.println("SplashActivity: consent form \"" + form.getTitle() + "\": " + form.getMessage());
		System.out.println("SplashActivity: consent taken: " + consent.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		Intent next = Host.nextStartedActivity();
		System.out.println("SplashActivity: opens " + next.getComponent().getShortClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		System.out.println("MainActivity: title \"" + main.getTitle() + "\", announcement: "
			+ ((TextView) main.findViewById(R.id.announcement)).getText());
		server.stop();
	}

}
