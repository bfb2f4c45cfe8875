/*
 * Checks that copyFiles writes a file's bytes under the same name in the destination, using a
 * JUnit temporary folder that is deleted after the test.
 */
package jp.privira.framework.io;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class OKFileIOTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void copyFilesCopiesAFolderContentsByName() throws Exception {
		File src = tmp.newFolder("images");
		Files.write(new File(src, "a.gif").toPath(), new byte[] {1, 2, 3});
		File dest = tmp.newFolder("copy");
		// Passing the folder's listing rather than the folder itself puts a.gif directly in copy,
		// not in copy/images.
		OKFileIO.copyFiles(src.listFiles(), dest);
		assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(new File(dest, "a.gif").toPath()));
	}
}
