package jp.co.evrinia.libtlcore.aws;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The game's native side: records the errors that reach {@code nativeCallbackPutObject} ("" is success). */
@Implements(S3Manager.class)
public class ShadowS3Manager {
    public static final List<String> errors = new CopyOnWriteArrayList<>();

    @Implementation
    protected static void nativeCallbackPutObject(String error) {
        errors.add(error);
    }
}
