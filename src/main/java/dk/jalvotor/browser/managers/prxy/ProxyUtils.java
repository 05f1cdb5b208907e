package dk.jalvotor.browser.managers.prxy;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import dk.jalvotor.browser.Constants;
import dk.jalvotor.browser.managers.CPM;

/**
 * Applies the proxy chosen in the settings to the app's web views through the http(s).proxyHost and
 * http(s).proxyPort system properties, which the WebView network stack reads when it starts.
 */
public class ProxyUtils {

    private static final String ORBOT_PACKAGE = "org.torproject.android";
    private static final String I2P_ANDROID_PACKAGE = "net.i2p.android.router";
    private static final String LOCALHOST = "127.0.0.1";
    /**
     * Orbot's HTTP proxy port and the I2P router's HTTP proxy port.
     */
    private static final int ORBOT_PORT = 8118;
    private static final int I2P_PORT = 4444;
    private static final String GOOGLE_PROXY_HOST = "compress.googlezip.net";
    private static final int GOOGLE_PROXY_PORT = 80;

    private Context context;

    public ProxyUtils(Context context) {
        this.context = context;
    }

    public boolean isOrbotInstalled() {
        return isInstalled(ORBOT_PACKAGE);
    }

    public boolean isI2PAndroidInstalled() {
        return isInstalled(I2P_ANDROID_PACKAGE);
    }

    /**
     * Sets or clears the proxy for the current CPM choice. A manual choice without a host clears it.
     */
    public void updateProxySettings(Activity activity) {
        CPM cpm = new CPM(activity);
        switch (cpm.getProxyChoice()) {
            case Constants.HTTP_PROXY_ORBOT:
                setProxy(LOCALHOST, ORBOT_PORT);
                break;
            case Constants.HTTP_PROXY_I2P:
                setProxy(LOCALHOST, I2P_PORT);
                break;
            case Constants.HTTP_PROXY_GOOGLE:
                setProxy(GOOGLE_PROXY_HOST, GOOGLE_PROXY_PORT);
                break;
            case Constants.HTTP_PROXY_MANUAL:
                if (TextUtils.isEmpty(cpm.getManualProxyHost())) {
                    clearProxy();
                } else {
                    setProxy(cpm.getManualProxyHost(), cpm.getManualProxyPort());
                }
                break;
            default:
                clearProxy();
        }
    }

    private boolean isInstalled(String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void setProxy(String host, int port) {
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", host);
            System.setProperty(scheme + ".proxyPort", String.valueOf(port));
        }
    }

    private void clearProxy() {
        for (String scheme : new String[]{"http", "https"}) {
            System.clearProperty(scheme + ".proxyHost");
            System.clearProperty(scheme + ".proxyPort");
        }
    }
}
