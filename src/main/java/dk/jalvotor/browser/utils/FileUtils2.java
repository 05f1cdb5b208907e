/*
 * Static file helpers in three groups. The first saves, loads and deletes a Bundle as raw Parcel
 * bytes under a name in the app's files directory. The second classifies a path by its lower-cased
 * extension against fixed lists. The third sends a file to another app through an ACTION_VIEW
 * intent typed from that extension. readBundleFromStorage unmarshals what writeBundleToStorage
 * marshalled under the same name.
 */
package dk.jalvotor.browser.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.webkit.MimeTypeMap;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * File helpers: bundles kept in the app's files folder, file-type checks by extension, and
 * opening a file with the system's viewer.
 */
public class FileUtils2 {

    /**
     * Entries are lower-case and have no dot, the same form extension() returns.
     */
    private static final List<String> VIDEO = Arrays.asList("mp4", "3gp", "mkv", "webm", "avi", "mov", "flv", "mpeg", "mpg", "wmv");
    private static final List<String> IMAGE = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
    private static final List<String> DOCUMENT = Arrays.asList("pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "txt", "rtf", "odt", "ods", "odp", "csv", "html", "htm");

    public static void writeBundleToStorage(Context context, Bundle bundle, String name) {
        // The parcel comes from a pool; finally recycles it whether the write succeeds or fails.
        Parcel parcel = Parcel.obtain();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(context.getFilesDir(), name));
            bundle.writeToParcel(parcel, 0);
            // marshall() turns the parcel into the bytes written. An IOException is only printed,
            // so the caller is not told that the save failed.
            out.write(parcel.marshall());
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            parcel.recycle();
            IOUtils.closeQuietly(out);
        }
    }

    /**
     * Null when nothing was stored under that name or it can't be read.
     */
    public static Bundle readBundleFromStorage(Context context, String name) {
        File file = new File(context.getFilesDir(), name);
        if (!file.exists()) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] data = IOUtils.toByteArray(in);
            // unmarshall leaves the read position at the end of the data, so it is reset to 0
            // before readBundle or nothing would be read.
            parcel.unmarshall(data, 0, data.length);
            parcel.setDataPosition(0);
            return parcel.readBundle(ClassLoader.getSystemClassLoader());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            parcel.recycle();
            IOUtils.closeQuietly(in);
        }
    }

    public static void deleteBundleInStorage(Context context, String name) {
        // The result of delete is ignored, so deleting a name that was never stored does nothing.
        new File(context.getFilesDir(), name).delete();
    }

    private static String extension(String path) {
        // getExtension gives the text after the last dot, or "" when there is none. Lower-casing
        // with Locale.US turns "Clip.MP4" into "mp4" under any device locale.
        return FilenameUtils.getExtension(path).toLowerCase(Locale.US);
    }

    public static boolean isApk(String path) {
        return extension(path).equals("apk");
    }

    public static boolean isVideoFile(String path) {
        return VIDEO.contains(extension(path));
    }

    public static boolean isImageFile(String path) {
        return IMAGE.contains(extension(path));
    }

    public static boolean isDocument(String path) {
        return DOCUMENT.contains(extension(path));
    }

    /**
     * Hands the file to the app that views its type; nothing happens when no app takes it.
     */
    public static void openFile(File file, Context context) {
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension(file.getPath()));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
        // NEW_TASK lets a context that is not an activity start the viewer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
