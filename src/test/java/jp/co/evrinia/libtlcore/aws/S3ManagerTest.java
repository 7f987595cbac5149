/*
 * Tests S3Manager.putObject end to end by reading back what it stored under the s3 folder of the
 * app's files directory. The bytes sit at the bucket/key path, and the headers sit as a properties
 * file at the same path under .metadata. Results arrive in ShadowS3Manager.errors, where an empty
 * string means success; once credentials exist the upload reports from a worker thread, so the
 * tests wait with ShadowSNSManager.await.
 */
package jp.co.evrinia.libtlcore.aws;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class S3ManagerTest {
    private File files;

    @Before
    public void start() {
        files = Robolectric.buildActivity(AppActivity.class).setup().get().getFilesDir();
        AWSCoreManager.credentials = null;
        ShadowS3Manager.errors.clear();
    }

    @Test
    public void putObjectStoresTheFileWithItsMetadata() throws Exception {
        AWSCoreManager.configure(AWSCoreManagerTest.SETTINGS);
        File src = new File(files, "shot.png");
        Files.write(src.toPath(), new byte[] {1, 2, 3});

        S3Manager.putObject("game-shots", "users/1/shot.png", "image/png", "max-age=60", "bucket-owner-full-control", src.getPath());

        // await returns the first callback's text; the empty string means the upload succeeded.
        assertEquals("", ShadowSNSManager.await(ShadowS3Manager.errors, 1));
        File root = new File(files, "s3");
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(new File(root, "game-shots/users/1/shot.png").toPath()));
        Properties metadata = new Properties();
        try (InputStream in = new FileInputStream(new File(root, ".metadata/game-shots/users/1/shot.png"))) {
            metadata.load(in);
        }
        assertEquals("image/png", metadata.getProperty("Content-Type"));
        assertEquals("max-age=60", metadata.getProperty("Cache-Control"));
        assertEquals("bucket-owner-full-control", metadata.getProperty("x-amz-acl"));
    }

    @Test
    public void failuresReportTheErrorText() throws Exception {
        S3Manager.putObject("game-shots", "a.png", "image/png", "no-cache", "private", "/missing/a.png");
        // Without credentials the error is reported at once, so no wait is needed.
        assertEquals(List.of("Failed to find AWS S3 Client."), ShadowS3Manager.errors);

        AWSCoreManager.configure(AWSCoreManagerTest.SETTINGS);
        S3Manager.putObject("game-shots", "a.png", "image/png", "no-cache", "private", "/missing/a.png");
        // Once configured, the missing source file fails on the worker, and the second error's
        // text names that path.
        String error = ShadowSNSManager.await(ShadowS3Manager.errors, 2);
        assertTrue(error, error.contains("/missing/a.png"));
    }
}
