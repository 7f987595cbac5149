/*
 * Process-wide singleton holding resource names, not resource ids, for the notification icons and
 * app strings. LocalNotificationManager copies three of them into each alarm's extras, where the
 * receiver resolves them with getIdentifier. Fields that were never set stay null, which makes the
 * receiver drop the notification.
 */
package jp.co.evrinia.libtlcore.resource;

public class ResourceNameHolder {
    private static ResourceNameHolder holder = new ResourceNameHolder();

    private String drawableIcStatNotify;
    private String drawableIcon;
    private String stringAppId;
    private String stringAppName;

    private ResourceNameHolder() {
    }

    public static ResourceNameHolder getInstance() { return holder; }

    public String getDrawableIcStatNotify() {
        return drawableIcStatNotify;
    }

    public String getDrawableIcon() {
        return drawableIcon;
    }

    public String getStringAppId() {
        return stringAppId;
    }

    public String getStringAppName() {
        return stringAppName;
    }

    public void setDrawableIcStatNotify(String drawableIcStatNotify) { this.drawableIcStatNotify = drawableIcStatNotify; }

    public void setDrawableIcon(String drawableIcon) { this.drawableIcon = drawableIcon; }

    public void setStringAppId(String stringAppId) { this.stringAppId = stringAppId; }

    public void setStringAppName(String stringAppName) { this.stringAppName = stringAppName; }
}
