package inlogic.android.app;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CmgameApplicationTest {

	@Test
	public void applicationFromManifestStartsAndLoadsNativeLibrary() {
		// Robolectric builds the manifest's application and runs its onCreate,
		// which throws UnsatisfiedLinkError when libmegjb is missing.
		assertTrue(RuntimeEnvironment.getApplication() instanceof CmgameApplication);
	}
}
