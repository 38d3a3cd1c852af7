/*
 * Builds the page for the hosting MeaningActivity's note text in a WebView. ProgressImageInliner
 * rewrites the note's image tags into inline data on a worker thread, then posts an HtmlLoader to
 * the main thread to load the result. The progress bar is shown first. HtmlLoader hides it once
 * the load is handed over, and ProgressHidingWebViewClient hides it again when the page finishes.
 * Because the load is posted to the main looper, it runs only after onCreateView returns, so the
 * settings and client set below are already in place.
 */
package definitionview;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import ir.calverio.anatomydictionary.R;
import ir.calverio.anatomydictionary.activities.MeaningActivity;

import jsbridge.JavaScriptInterface;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AltDefinitionFragment extends Fragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_definition, container, false);
        // The cast ties this fragment to MeaningActivity; any other host throws ClassCastException
        // here.
        String html = ((MeaningActivity) getActivity()).note;
        String fontSize = MeaningActivity.storedValue;
        WebView webView = view.findViewById(R.id.webView);
        ProgressBar progressBar = view.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        ExecutorService executor = Executors.newSingleThreadExecutor();
        // The builder starts as a copy of the note. The worker scans the unchanged String and
        // writes its edits only into this builder.
        StringBuilder builder = new StringBuilder(html);
        ProgressImageInliner imageInliner = new ProgressImageInliner(this, html, builder, fontSize, webView, progressBar);
        executor.execute(imageInliner);

        // The task already queued still runs, but no more are accepted, so the executor's single
        // thread ends after it.
        executor.shutdown();

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportZoom(true);       // enables the use of zoom controls
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        Context context = getContext();
        JavaScriptInterface jsInterface = new JavaScriptInterface(context);
        // Scripts in the page reach jsInterface through the global name "Android", which needs the
        // JavaScript setting above.
        webView.addJavascriptInterface(jsInterface, "Android");
        // Variant 1. The client hides the bar the same way for any variant.
        webView.setWebViewClient(new ProgressHidingWebViewClient(progressBar, 1));
        return view;
    }
}
