/*
 * Turns the JSON settings string into typed fields: a default region, plus the Cognito region and
 * identity pool ID. The expected shape is
 * {"defaults":{"region":...},"cognito":{"region":...,"identityPoolId":...}}. A missing key throws
 * JSONException. An unknown region name makes Regions.fromName throw IllegalArgumentException
 * instead.
 */
package jp.co.evrinia.libtlcore_old.aws;

import com.amazonaws.regions.Regions;

import org.json.JSONException;
import org.json.JSONObject;

public class Settings {

    public Defaults defaults = new Defaults();
    public Cognito cognito = new Cognito();

    public static Settings parse(String settingsStr) throws JSONException {
        JSONObject root = new JSONObject(settingsStr);
        Settings settings = new Settings();

        // Region names use the SDK's form, for example "us-east-1".
        settings.defaults.region = Regions.fromName(root.getJSONObject("defaults").getString("region"));

        settings.cognito.region = Regions.fromName(root.getJSONObject("cognito").getString("region"));
        settings.cognito.identityPoolId = root.getJSONObject("cognito").getString("identityPoolId");
        return settings;
    }

    /**
     * An inner class with a private constructor, created only through the outer instance's field
     * initialisers.
     */
    class Defaults {
        public com.amazonaws.regions.Regions region;

        private Defaults() {
        }
    }

    class Cognito {
        public com.amazonaws.regions.Regions region;
        public String identityPoolId;

        private Cognito() {
        }
    }
}
