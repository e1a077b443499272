package inlogic.android.app;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: runs the game's launcher activity under Robolectric and plays the input steps given
 * in -Dsteps (see README), printing each dialog and toast that shows and saving the screen after
 * each step marked with "!" to target/screens/. Not part of the test command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayGame {

	private final List<Object> seen = new ArrayList<Object>();

	@Test
	public void play() throws Exception {
		// Robolectric's media player can't read a track's length: each is given 5 s, so the
		// bridge's players open and play the music
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
		GameHost host = new GameHost();
		String[] steps = System.getProperty("steps", "wait:8000!").trim().split("\\s+");
		for (int i = 0; i < steps.length; i++) {
			String step = steps[i];
			boolean shot = step.endsWith("!");
			String[] parts = step.replace("!", "").split(":");
			String[] args = parts.length > 1 ? parts[1].split(",") : new String[0];
			int[] n = new int[args.length];
			for (int a = 0; a < args.length && !parts[0].equals("tilt"); a++)
				n[a] = Integer.parseInt(args[a]);
			System.out.println("[step " + (i + 1) + "] " + step);
			switch (parts[0]) {
			case "wait":
				host.waitMs(n[0]);
				break;
			case "down":
				host.keyDown(n[0]);
				break;
			case "up":
				host.keyUp(n[0]);
				break;
			case "key":
				host.key(n[0]);
				break;
			case "tap":
				host.tap(n[0], n[1]);
				break;
			case "drag":
				host.drag(n[0], n[1], n[2], n[3]);
				break;
			case "tilt":
				host.tilt(Float.parseFloat(args[0]));
				break;
			default:
				throw new IllegalArgumentException("unknown step " + step);
			}
			host.waitMs(50);
			report();
			if (shot) {
				File file = new File("target/screens", String.format("%02d-%s.png", i + 1, parts[0]));
				host.saveScreen(file);
				System.out.println("[screen] " + file);
			}
		}
	}

	/** Prints the texts of a dialog or toast not printed before. */
	private void report() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing() && !seen.contains(dialog)) {
			seen.add(dialog);
			System.out.println("[dialog] " + texts(dialog.getWindow().getDecorView()));
		}
		Toast toast = ShadowToast.getLatestToast();
		if (toast != null && !seen.contains(toast)) {
			seen.add(toast);
			System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
		}
	}

	private static String texts(View view) {
		if (view instanceof TextView)
			return ((TextView) view).getText() + " ";
		StringBuilder all = new StringBuilder();
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				all.append(texts(((ViewGroup) view).getChildAt(i)));
		return all.toString();
	}
}
