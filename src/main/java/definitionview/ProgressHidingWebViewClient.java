/*
 * Hides a progress bar when the WebView reports that a page has finished loading.
 */
package definitionview;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

public final class ProgressHidingWebViewClient extends WebViewClient {
    /**
     * 0 comes from DefinitionFragment and 1 from AltDefinitionFragment. Both switch branches do
     * the same thing, so the value does not change behaviour.
     */
    public final int variant;
    public final ProgressBar progressBar;

    public ProgressHidingWebViewClient(ProgressBar progressBar, int variant) {
        super();
        this.variant = variant;
        this.progressBar = progressBar;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        switch (this.variant) {
            case 0: {
                // The default handling runs before the bar is hidden.
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.INVISIBLE);
                break;
            }
            default: {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.INVISIBLE);
                break;
            }
        }
    }


}
