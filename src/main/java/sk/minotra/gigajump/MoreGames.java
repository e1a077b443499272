package sk.minotra.gigajump;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import sk.minotra.jumpingjustincn.R;

/** Shows the publisher's other games: the page at more_games_url in a WebView. */
public class MoreGames extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moregames);
		((WebView) findViewById(R.id.webView1)).loadUrl(getString(R.string.more_games_url));
	}
}
