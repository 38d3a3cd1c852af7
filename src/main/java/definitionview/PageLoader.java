package definitionview;

import android.webkit.WebView;

/**
 * Main-thread step that wraps the inlined HTML as HtmlLoader does and loads it. The page's
 * WebViewClient hides its progress bar, so this step leaves it alone.
 */
public final class PageLoader implements Runnable {
    public final String fontSize;
    public final StringBuilder html;
    public final WebView webView;
    public final int mode;

    public PageLoader(String fontSize, StringBuilder html, WebView webView, int mode) {
        this.fontSize = fontSize;
        this.html = html;
        this.webView = webView;
        this.mode = mode;
    }

    @Override
    public final void run() {
        webView.loadData(HtmlLoader.page(fontSize, html), "text/html", "UTF-8");
    }
}
