/*
 * Holds the parsed AWS settings: a default region, plus the Cognito region and identity pool ID,
 * read from a JSON object with "defaults" and "cognito" sections.
 */
package jp.co.evrinia.libtlcore.aws;

import com.amazonaws.regions.Regions;

import org.json.JSONException;
import org.json.JSONObject;

public class Settings {
    public Defaults defaults;
    public Cognito cognito;

    public Settings() {
        this.defaults = new Defaults();
        this.cognito = new Cognito();
    }

    /**
     * Expects JSON like
     * {"defaults":{"region":"us-east-1"},"cognito":{"region":"us-east-1","identityPoolId":"..."}}.
     * A missing section or key makes org.json throw JSONException, and region names are converted
     * with Regions.fromName.
     */
    public static Settings parse(String jsonStr) throws JSONException {
        JSONObject json = new JSONObject(jsonStr);


        Settings settings = new Settings();
        settings.defaults.region = Regions.fromName(json.getJSONObject("defaults").getString("region"));
        settings.cognito.region = Regions.fromName(json.getJSONObject("cognito").getString("region"));
        settings.cognito.identityPoolId = json.getJSONObject("cognito").getString("identityPoolId");

        return settings;
    }

    class Defaults {
        public Regions region;

        private Defaults() {}
    }
    class Cognito {
        public Regions region;
        public String identityPoolId;

        private Cognito() {}
    }
}
