package sk.minotra.gigajump.jobs;

import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class StartUpTest extends GameJob {

	@Test
	public void startUpReachesTheMenuThroughTheSplashAndPaintsIt() {
		host.waitMs(300);
		// the title table's yellow stands at the top of the menu
		assertNotEquals(0xFF000000, host.screen().getPixel(120, 30));
	}
}
