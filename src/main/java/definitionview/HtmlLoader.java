/*
 * Runs on the main thread after image inlining. It wraps the edited HTML in a full page, loads it
 * into the WebView, and hides the progress bar.
 */
package definitionview;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

public final class HtmlLoader implements Runnable {
    public final String fontSize;
    public final StringBuilder html;
    public final WebView webView;
    public final ProgressBar progressBar;

    public HtmlLoader(String fontSize, StringBuilder html, WebView webView, ProgressBar progressBar) {
        this.fontSize = fontSize;
        this.html = html;
        this.webView = webView;
        this.progressBar = progressBar;
    }

    @Override
    public final void run() {
        // The StringBuilder goes to page() as a CharSequence, so its current contents are the ones
        // used.
        webView.loadData(page(fontSize, html), "text/html", "UTF-8");
        // Runs right after the page is handed to the WebView, not when rendering completes.
        progressBar.setVisibility(View.INVISIBLE);
    }

    public static String page(String fontSize, CharSequence html) {
        // The font size is used as a pixel count, so "18" gives "font-size: 18px". The rest
        // centres images and shows .tooltip-text when its .tooltip is hovered.
        final String style = "<style>body {margin: 20px; font-size: " +
                fontSize +
                "px;} img {display:block; margin-left:auto; margin-right:auto;} .tooltip {position: relative; display: inline-block; border-bottom: 1px dotted black;} .tooltip-text {visibility: hidden; position: absolute; z-index: 1; top: 100%; background: rgba(0,0,0,0.7); color: white; padding: 5px; border-radius: 5px; left: 0; transform: translateX(-50%);} .tooltip:hover .tooltip-text {visibility: visible;}</style>";
        // The definition is placed in a right-to-left div, so the text runs right to left.
        String newHtml = "<html><body><head>" + style + "</head><div style=\"direction: rtl;\">" + html + "</div> </body></html>";
        return newHtml;
    }
}
