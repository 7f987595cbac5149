/*
 * Uploads a local file to S3 for native code and reports the outcome through a native callback.
 * putObject builds the request on the calling thread from the credentials AWSCoreManager stored,
 * then runs the upload on a background AsyncTask. The callback receives an empty string on success
 * or an error message.
 */
package jp.co.evrinia.libtlcore.aws;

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
        // static method only.
    }

    public static void putObject(
            final String bucket,
            final String key,
            String contentType,
            String cacheControl,
            String acl,
            String src
    ) {
        Log.d(LOG_TAG, String.format("S3Manager#putObject(%s, %s, %s, %s, %s, %s)", bucket, key, contentType, cacheControl, acl, src));

        final AmazonS3Client client = createClient();
        // Null means AWSCoreManager.configure has not yet succeeded, and the callback still fires
        // so the native side gets a result.
        if (client == null) {
            nativeCallbackPutObject("Failed to find AWS S3 Client.");
            return ;
        }

        final PutObjectRequest request = new PutObjectRequest(bucket, key, new File(src));
        ObjectMetadata meta = new ObjectMetadata();
        meta.setContentType(contentType);
        meta.setCacheControl(cacheControl);
        request.setMetadata(meta);
        // Any acl string outside the six recognised names maps to null.
        request.setCannedAcl(toCannedAccessControlList(acl));


        // With SERIAL_EXECUTOR, uploads from repeated calls run one at a time in the order they
        // were submitted.
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                // Both outcomes invoke the callback on the background thread, not the caller's
                // thread; the exception's message, which may be null, becomes the error.
                try {
                    client.putObject(request);
                    S3Manager.nativeCallbackPutObject("");
                } catch (Exception e) {
                    S3Manager.nativeCallbackPutObject(e.getMessage());
                }
                return null;
            }
        };

        // Serial execute task.
        task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    /**
     * Matches exact, case-sensitive S3 canned ACL names; for example "public-read" gives
     * PublicRead.
     */
    private static CannedAccessControlList toCannedAccessControlList(String acl) {
        return acl.equals("private") ? CannedAccessControlList.Private :
                acl.equals("public-read") ? CannedAccessControlList.PublicRead :
                        acl.equals("public-read-write") ? CannedAccessControlList.PublicReadWrite :
                                acl.equals("authenticated-read") ? CannedAccessControlList.AuthenticatedRead :
                                        acl.equals("bucket-owner-read") ? CannedAccessControlList.BucketOwnerRead :
                                                acl.equals("bucket-owner-full-control") ? CannedAccessControlList.BucketOwnerFullControl : null;
    }

    private static AmazonS3Client createClient() {
        return AWSCoreManager.credentials == null ? null : new AmazonS3Client(AWSCoreManager.credentials);
    }

    public static native void nativeCallbackPutObject(String error);
}
