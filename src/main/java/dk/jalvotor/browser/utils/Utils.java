package dk.jalvotor.browser.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.net.Uri;
import android.util.TypedValue;
import android.webkit.CookieManager;
import android.widget.Toast;

import dk.jalvotor.browser.App;
import dk.jalvotor.browser.managers.CPM;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.regex.Pattern;

/**
 * Static helpers shared by the managers and the views.
 */
public class Utils {

    private static final Pattern IP = Pattern.compile("^\\d{1,3}(\\.\\d{1,3}){3}$");

    public interface ReadListener {
        void onLineRead(String line);
    }

    /**
     * Tablet layout is used when the setting allows it and the screen is a real tablet.
     */
    public static boolean isTabletMode(Context context) {
        return new CPM(context).isTabletMode() && isRealTablet(context);
    }

    public static boolean isRealTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    public static void toast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText(text, text));
    }

    /**
     * Empty string when the clipboard holds no text.
     */
    public static String readFromClipboard(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = cm.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return "";
        }
        return clip.getItemAt(0).getText().toString();
    }

    /**
     * Null for null or undecodable bytes.
     */
    public static Bitmap getBitmap(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * PNG bytes of the bitmap, or null for a null bitmap.
     */
    public static byte[] getByte(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Reads an asset line by line on the calling thread; blank lines are skipped.
     */
    public static void readLineFromAsset(Context context, String path, ReadListener listener) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open(path), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.length() > 0) {
                    listener.onLineRead(line);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            org.apache.commons.io.IOUtils.closeQuietly(reader);
        }
    }

    /**
     * Host of the url without a leading "www.".
     */
    public static String getDomainName(String url) throws URISyntaxException {
        String host = getHost(url);
        return host.startsWith("www.") ? host.substring(4) : host;
    }

    /**
     * The last two labels of the host: "http://m.youtube.com/x" gives "youtube.com". An IP address
     * is returned whole.
     */
    public static String getBaseDomainName(String url) throws URISyntaxException {
        String host = getHost(url);
        if (IP.matcher(host).matches()) {
            return host;
        }
        String[] parts = host.split("\\.");
        if (parts.length <= 2) {
            return host;
        }
        return parts[parts.length - 2] + "." + parts[parts.length - 1];
    }

    private static String getHost(String url) throws URISyntaxException {
        if (!url.contains("://")) {
            url = "http://" + url;
        }
        String host = new URI(url.trim().replace(" ", "%20")).getHost();
        if (host == null) {
            throw new URISyntaxException(url, "no host");
        }
        return host.toLowerCase();
    }

    public static boolean containsIp(String url) {
        try {
            return IP.matcher(getHost(url)).matches();
        } catch (URISyntaxException e) {
            return false;
        }
    }

    public static Intent newEmailIntent(String address, String subject, String body, String cc) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
        intent.putExtra(Intent.EXTRA_TEXT, body);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_CC, cc);
        intent.setType("message/rfc822");
        return intent;
    }

    public static void clearCookies(Context context) {
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().flush();
    }

    /**
     * Starts the browser again in a fresh task, so settings read at start take effect.
     */
    public static void restart(Context context) {
        // The chosen language comes into force as on a fresh start.
        ((App) context.getApplicationContext()).setLang();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static void rateApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Mix of the two colors, ratio being the weight of the second one.
     */
    public static int mixTwoColors(int color1, int color2, float ratio) {
        float inverse = 1 - ratio;
        return Color.argb((int) (Color.alpha(color1) * inverse + Color.alpha(color2) * ratio),
                (int) (Color.red(color1) * inverse + Color.red(color2) * ratio),
                (int) (Color.green(color1) * inverse + Color.green(color2) * ratio),
                (int) (Color.blue(color1) * inverse + Color.blue(color2) * ratio));
    }

    /**
     * Fills the canvas with a tab shape: a trapezoid whose slanted sides narrow to the top. A
     * background tab is drawn a little lower than the one in front.
     */
    public static void drawTrapezoid(Canvas canvas, int color, boolean background) {
        int w = canvas.getWidth();
        int h = canvas.getHeight();
        int slope = h / 2;
        int top = background ? h / 6 : 0;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        Path path = new Path();
        path.moveTo(0, h);
        path.lineTo(slope, top);
        path.lineTo(w - slope, top);
        path.lineTo(w, h);
        path.close();
        canvas.drawPath(path, paint);
    }
}
