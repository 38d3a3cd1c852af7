/*
 * Runs on a worker thread for DefinitionFragment. It finds every <img src="..."> in the original
 * meaning HTML and opens the named file under the assets "pics" folder. Each matching tag in the
 * shared StringBuilder is then rewritten to a base64 data URI. Matching reads the unchanged String
 * while edits go to the builder, so the replacements never shift the matcher's positions. After
 * the last match, a PageLoader carrying the font size, the WebView and the edited builder is
 * posted to the main looper, where WebView calls belong.
 */
package definitionview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ImageInliner implements Runnable {
    public final DefinitionFragment fragment;
    public final String html;
    public final StringBuilder builder;
    public final String fontSize;
    public final WebView webView;
    public final Context context;

    public ImageInliner(DefinitionFragment fragment, String html, StringBuilder builder, String fontSize, WebView webView) {
        this.fragment = fragment;
        this.html = html;
        this.builder = builder;
        this.fontSize = fontSize;
        this.webView = webView;
        // Taken while the fragment is attached: the worker may run after it is detached.
        this.context = fragment.requireContext();
    }

    // Replaces image references to bundled assets with inline base64 data URIs, then hands the result to the main thread
    @Override
    public final void run() {
        // Only tags whose first attribute is a double-quoted src directly after "<img " match.
        // Forms like <img alt="x" src="y"> are left as written.
        Pattern pattern = Pattern.compile("<img src=\"([^\"]+)\"");
        Matcher matcher = pattern.matcher(html);
        // From here, html means the builder. The matcher was built on the field String.
        StringBuilder html = this.builder;
        while (matcher.find()) {
            String src = matcher.group(1);
            try {
                // A missing asset throws IOException, which is caught below. That tag keeps its
                // original src and the loop moves on.
                InputStream inputStream = context.getAssets().open("pics/" + src);
                // "Bone.JPG" gives "jpg". A name with no dot gives lastIndexOf -1, so the start
                // index is 0 and the whole name is treated as the extension.
                String extension = src.substring(src.lastIndexOf('.') + 1).toLowerCase();
                // Any other extension leaves the tag untouched; the stream is only opened and
                // closed.
                if (extension.equals("jpg") || extension.equals("jpeg") || extension.equals("png") || extension.equals("gif")) {
                    String imageDataBase64;
                    if (extension.equals("gif")) {
                        // GIF bytes are copied as they are, in 1024-byte chunks, without decoding
                        // or recompressing.
                        ByteArrayOutputStream os = new ByteArrayOutputStream();
                        byte[] buffer = new byte[1024];
                        int len;
                        while ((len = inputStream.read(buffer)) != -1) {
                            os.write(buffer, 0, len);
                        }
                        imageDataBase64 = Base64.encodeToString(os.toByteArray(), Base64.DEFAULT);
                        // Only the src is rewritten; attributes after it stay. With a repeated
                        // src, earlier copies are already data URIs, so each match takes the next
                        // one.
                        int imgStartIndex = html.indexOf("<img src=\"" + src + "\"");
                        // The end index is the start plus the prefix length. For src "a.gif", the
                        // prefix <img src="a.gif" is 16 characters, so a start of 40 gives an end
                        // of 56.
                        int imgEndIndex = imgStartIndex + ("<img src=\"" + src + "\"").length();
                        html.replace(imgStartIndex, imgEndIndex, "<img src=\"data:image/gif;base64," + imageDataBase64 + "\"");
                    } else if (extension.equals("png")) {
                        // PNGs are decoded and re-encoded as PNG. Bitmap.compress ignores the
                        // quality value for this lossless format.
                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                        ByteArrayOutputStream os = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                        imageDataBase64 = Base64.encodeToString(os.toByteArray(), Base64.DEFAULT);
                        int imgStartIndex = html.indexOf("<img src=\"" + src + "\"");
                        int imgEndIndex = imgStartIndex + ("<img src=\"" + src + "\"").length();
                        html.replace(imgStartIndex, imgEndIndex, "<img src=\"data:image/png;base64," + imageDataBase64 + "\"");
                    } else {
                        // JPG and JPEG are re-encoded as JPEG at quality 100. The MIME subtype is
                        // the lower-cased extension itself, so the result is image/jpg or
                        // image/jpeg.
                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                        ByteArrayOutputStream os = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                        imageDataBase64 = Base64.encodeToString(os.toByteArray(), Base64.DEFAULT);
                        int imgStartIndex = html.indexOf("<img src=\"" + src + "\"");
                        int imgEndIndex = imgStartIndex + ("<img src=\"" + src + "\"").length();
                        html.replace(imgStartIndex, imgEndIndex, "<img src=\"data:image/" + extension + ";base64," + imageDataBase64 + "\"");
                    }
                }
                // Reached only when nothing above threw.
                inputStream.close();
            } catch (IOException e) {
                // The error is only logged, so one bad image does not stop the other images.
                e.printStackTrace();
            }
        }

        // The handler is bound to the main looper, so PageLoader runs on the UI thread and not on
        // this worker.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new PageLoader(fontSize, html, webView, 1));
    }
}
