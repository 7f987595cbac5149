/*
 * Uploads a local file to S3 and reports the outcome to native code through
 * nativeCallbackPutObject, where an empty string means success. Each call builds a new client from
 * AWSCoreManager's credentials. The request is prepared on the calling thread, then sent on
 * AsyncTask's serial executor, so uploads run one at a time in call order.
 */
package jp.co.evrinia.libtlcore_old.aws;

import android.os.AsyncTask;
import android.util.Log;

import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.PutObjectRequest;

import java.io.File;

public class S3Manager {

    private static final String LOG_TAG = "TLCORE_AWS";

    private S3Manager() {
    }

    /**
     * Returns null until AWSCoreManager.configure has produced credentials.
     */
    private static AmazonS3Client createClient() {
        if (AWSCoreManager.credentials == null) {
            return null;
        }

        return new AmazonS3Client(AWSCoreManager.credentials);
    }

    public static native void nativeCallbackPutObject(String errorMessage);

    public static void putObject(
            final String bucket,
            final String key,
            String contentType,
            String cacheControl,
            String acl,
            String souce
    ) {
        Log.d(LOG_TAG, String.format("S3Manager#putObject(%s, %s, %s, %s, %s, %s)", bucket, key, contentType, cacheControl, acl, souce));

        final AmazonS3Client client = createClient();
        // Here the callback fires synchronously on the calling thread. Otherwise it fires later on
        // the background thread.
        if (client == null) {
            nativeCallbackPutObject("Failed to find AWS S3 Client.");
            return;
        }

        // souce is a path on the device's file system.
        final PutObjectRequest request = new PutObjectRequest(bucket, key, new File(souce));
        ObjectMetadata metadata = new ObjectMetadata();
        metadata.setContentType(contentType);
        metadata.setCacheControl(cacheControl);
        request.setMetadata(metadata);
        // An acl string that matches none of the known names gives null here.
        request.setCannedAcl(toCannedAccessControlList(acl));

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    client.setEndpoint(String.format("https://s3-%s.amazonaws.com", AWSCoreManager.settings.defaults.region.getName()));
                    client.putObject(request);
                    nativeCallbackPutObject("");
                } catch (Exception e) {
                    // Any failure, including a missing file, is passed to native code as the
                    // exception's message, which may be null.
                    nativeCallbackPutObject(e.getMessage());
                }
                return null;
            }
        }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    /**
     * Matching is exact and case-sensitive against the S3 canned ACL names. A null acl throws
     * NullPointerException at the first equals.
     */
    private static CannedAccessControlList toCannedAccessControlList(String acl) {
        if (acl.equals("private")) {
            return CannedAccessControlList.Private;
        } else if (acl.equals("public-read")) {
            return CannedAccessControlList.PublicRead;
        } else if (acl.equals("public-read-write")) {
            return CannedAccessControlList.PublicReadWrite;
        } else if (acl.equals("authenticated-read")) {
            return CannedAccessControlList.AuthenticatedRead;
        } else if (acl.equals("bucket-owner-read")) {
            return CannedAccessControlList.BucketOwnerRead;
        } else if (acl.equals("bucket-owner-full-control")) {
            return CannedAccessControlList.BucketOwnerFullControl;
        }
        return null;
    }
}
