package cn.com.jalrenia.skin.util;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;

public class FileUtils {

    /**
     * Skins store either a picked content URI (a video) or the path of a cropped image, so both
     * kinds are told apart here: by the resolver's MIME type, or by the file's extension.
     */
    public static boolean isVideoFile(Context context, Uri uri) {
        String type;
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            type = context.getContentResolver().getType(uri);
        } else {
            String path = uri.getPath() == null ? "" : uri.getPath();
            String extension = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type != null && type.startsWith("video/");
    }
}
