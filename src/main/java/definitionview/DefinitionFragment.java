/*
 * Builds the page for the hosting MeaningActivity's meaning text in a WebView. ImageInliner
 * rewrites the text's image tags into inline data on a worker thread, then posts a PageLoader to
 * the main thread with the edited builder. Unlike the note screen, the inliner gets no progress
 * bar, so only ProgressHidingWebViewClient hides it, when the page finishes. Work posted to the
 * main looper runs after onCreateView returns, so the settings and client below are set before any
 * load.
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

public class DefinitionFragment extends Fragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_definition, container, false);
        // Fails with ClassCastException if the host activity is not a MeaningActivity.
        String html = ((MeaningActivity) getActivity()).meaning;
        String fontSize = MeaningActivity.storedValue;
        WebView webView = view.findViewById(R.id.webView);
        ProgressBar progressBar = view.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        ExecutorService executor = Executors.newSingleThreadExecutor();
        // Seeded with the same text. The worker edits this copy while matching against the
        // original String.
        StringBuilder builder = new StringBuilder(html);
        ImageInliner imageInliner = new ImageInliner(this, html, builder, fontSize, webView);
        executor.execute(imageInliner);

        // Lets the one submitted task finish, then the worker thread stops.
        executor.shutdown();

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportZoom(true);       // enables the use of zoom controls
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        Context context = getContext();
        JavaScriptInterface jsInterface = new JavaScriptInterface(context);
        webView.addJavascriptInterface(jsInterface, "Android");
        // Variant 0. Both variants behave alike.
        webView.setWebViewClient(new ProgressHidingWebViewClient(progressBar, 0));
        return view;
    }
}
