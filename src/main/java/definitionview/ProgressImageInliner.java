/*
 * Runs on a worker thread for AltDefinitionFragment. It finds each <img src="..."> in the original
 * note HTML and reads the named file from the assets "pics" folder. The matching tag in the shared
 * StringBuilder is then replaced with a base64 data URI. Scanning the untouched String while
 * editing the builder keeps match positions valid as the builder grows. When scanning ends, an
 * HtmlLoader with the font size, builder, WebView and progress bar is posted to the main looper.
 * That loader loads the page and hides the bar, so this task must run before the bar disappears.
 */
package definitionview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.ProgressBar;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ProgressImageInliner implements Runnable {
    public final AltDefinitionFragment fragment;
    public final String html;
    public final StringBuilder builder;
    public final String fontSize;
    public final WebView webView;
    public final ProgressBar progressBar;
    public final Context context;

    public ProgressImageInliner(AltDefinitionFragment fragment, String html, StringBuilder builder, String fontSize, WebView webView, ProgressBar progressBar) {
        this.fragment = fragment;
        this.html = html;
        this.builder = builder;
        this.fontSize = fontSize;
        this.webView = webView;
        this.progressBar = progressBar;
        // Taken while the fragment is attached: the worker may run after it is detached.
        this.context = fragment.requireContext();

    }

    // Replaces image references to bundled assets with inline base64 data URIs, then hands the result to the main thread
    @Override
    public final void run() {
        // Matches only a double-quoted src placed first after "<img ". Tags in other forms keep
        // their file-path src.
        Pattern pattern = Pattern.compile("<img src=\"([^\"]+)\"");
        Matcher matcher = pattern.matcher(html);
        // The local html shadows the field String and refers to the builder being edited.
        StringBuilder html = this.builder;
        while (matcher.find()) {
            String src = matcher.group(1);
            try {
                // If the asset is absent, IOException skips straight to the catch and leaves this
                // tag unchanged.
                InputStream inputStream = context.getAssets().open("pics/" + src);
                // "Heart.PNG" yields "png". Without a dot, index -1 plus 1 is 0, so the whole name
                // is taken as the extension.
                String extension = src.substring(src.lastIndexOf('.') + 1).toLowerCase();
                // Other formats are skipped and their tag stays as written.
                if (extension.equals("jpg") || extension.equals("jpeg") || extension.equals("png") || extension.equals("gif")) {
                    String imageDataBase64;
                    if (extension.equals("gif")) {
                        // The GIF file is read raw, 1024 bytes at a time, and encoded unchanged.
                        ByteArrayOutputStream os = new ByteArrayOutputStream();
                        byte[] buffer = new byte[1024];
                        int len;
                        while ((len = inputStream.read(buffer)) != -1) {
                            os.write(buffer, 0, len);
                        }
                        imageDataBase64 = Base64.encodeToString(os.toByteArray(), Base64.DEFAULT);
                        // Replaces the src of the first tag starting <img src="src">, keeping any
                        // attributes after it. Repeated sources work because earlier ones are
                        // already converted.
                        int imgStartIndex = html.indexOf("<img src=\"" + src + "\"");
                        // start plus the prefix length marks where the old src ends. A prefix of
                        // <img src="x.gif" is 16 characters, so a start of 12 gives an end of 28.
                        int imgEndIndex = imgStartIndex + ("<img src=\"" + src + "\"").length();
                        html.replace(imgStartIndex, imgEndIndex, "<img src=\"data:image/gif;base64," + imageDataBase64 + "\"");
                    } else if (extension.equals("png")) {
                        // A PNG is decoded and written out again as PNG. The quality value 100 has
                        // no effect on PNG output.
                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                        ByteArrayOutputStream os = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                        imageDataBase64 = Base64.encodeToString(os.toByteArray(), Base64.DEFAULT);
                        int imgStartIndex = html.indexOf("<img src=\"" + src + "\"");
                        int imgEndIndex = imgStartIndex + ("<img src=\"" + src + "\"").length();
                        html.replace(imgStartIndex, imgEndIndex, "<img src=\"data:image/png;base64," + imageDataBase64 + "\"");
                    } else {
                        // jpg or jpeg is recompressed as JPEG at quality 100. The data URI names
                        // image/ plus the extension as found, jpg or jpeg.
                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                        ByteArrayOutputStream os = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                        imageDataBase64 = Base64.encodeToString(os.toByteArray(), Base64.DEFAULT);
                        int imgStartIndex = html.indexOf("<img src=\"" + src + "\"");
                        int imgEndIndex = imgStartIndex + ("<img src=\"" + src + "\"").length();
                        html.replace(imgStartIndex, imgEndIndex, "<img src=\"data:image/" + extension + ";base64," + imageDataBase64 + "\"");
                    }
                }
                // Skipped when an exception was thrown above.
                inputStream.close();
            } catch (IOException e) {
                // Printing the stack trace is the only handling, and the loop continues with the
                // next match.
                e.printStackTrace();
            }
        }

        Handler mainHandler = new Handler(Looper.getMainLooper());
        // Posting to the main looper runs HtmlLoader on the UI thread, which then loads the page
        // and hides the bar.
        mainHandler.post(new HtmlLoader(fontSize, html, webView, progressBar));
    }
}
