/*
 * Checks the library's file and stream helpers and its decimal truncation. A string is written to
 * the cache path and read back, and a gzip round trip is read through convertInputStreamToString.
 * A classpath file that does not exist must raise IOException, and 0.29 must keep both decimal
 * digits.
 */
package uk.co.obbetix.wbg.iab.core.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The library's file and stream reading, and its decimal truncation. */
@RunWith(RobolectricTestRunner.class)
public class CommonUtilitiesTest {

	private static final String XML = "<Bill><Status>Refused</Status></Bill>";

	@Test
	public void storedFilesAndCompressedStreamsAreReadWhole() throws IOException {
		FileUtilities files = new FileUtilities(RuntimeEnvironment.getApplication());
		String path = files.getLocalCachePath();
		files.writeLocallyMountedFile(path, "bill.xml", XML);
		assertEquals(XML, MiscUtilities.convertInputStreamToString(files.readLocallyMountedFileToStream(path, "bill.xml")));

		ByteArrayOutputStream zipped = new ByteArrayOutputStream();
		try (GZIPOutputStream out = new GZIPOutputStream(zipped)) {
			out.write(XML.getBytes("UTF-8"));
		}
		// The gzip stream is opened over the compressed bytes, so reading it to the end must give
		// back the text exactly.
		assertEquals(XML, MiscUtilities.convertInputStreamToString(new GZIPInputStream(new ByteArrayInputStream(zipped.toByteArray()))));
	}

	@Test
	public void aMissingClasspathFileIsAnIOException() {
		try {
			// The empty catch below is the passing path; returning normally hits fail.
			MiscUtilities.convertLocalFileToString("no-such-certificate.crt");
			fail("a missing file was read");
		} catch (IOException expected) {
		}
	}

	@Test
	public void truncationKeepsTheDecimalDigits() {
		// 0.29 * 100 in double arithmetic is 28.999999999999996, so cutting off that product would
		// give 0.28. The delta of 0 demands exactly 0.29.
		assertEquals(0.29, MiscUtilities.round2nDecimalPlaces(0.29, 2), 0);
	}
}
