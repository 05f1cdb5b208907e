package dk.jalvotor.browser.js.objects;

import android.content.Context;

import dk.jalvotor.browser.utils.Utils;

/**
 * A script that ships as the asset js/NAME.js, read once.
 */
public class BaseJs {

    private final StringBuilder code = new StringBuilder();

    public BaseJs(Context context, String name) {
        Utils.readLineFromAsset(context, "js/" + name + ".js", new Utils.ReadListener() {
            @Override
            public void onLineRead(String line) {
                code.append(line).append('\n');
            }
        });
    }

    /**
     * The script itself, for evaluateJavascript.
     */
    public String getPureCode() {
        return code.toString();
    }

    /**
     * The script as a javascript: URL, for loadUrl.
     */
    public String getCode() {
        return "javascript:" + getPureCode();
    }
}
