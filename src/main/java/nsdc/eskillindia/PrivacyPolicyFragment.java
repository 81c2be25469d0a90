/*
 * Shows the privacy policy, bundled as an HTML asset, in a WebView. onActivityCreated finds the
 * WebView through the activity once the layout inflated in onCreateView is attached, then enables
 * JavaScript and loads the asset.
 */
package nsdc.eskillindia;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

public class PrivacyPolicyFragment extends Fragment {

    @SuppressLint("ResourceType")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        WebView webView = getActivity().findViewById(R.id.webView1);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new PrivacyWebViewClient());
        webView.loadUrl("file:///android_asset/privacypolicy.html");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        RelativeLayout contentView = (RelativeLayout) inflater.inflate(R.layout.privacypolicy, container, false);

        return contentView;
    }

    public boolean isBackAllowed() {
        return true;
    }

    /**
     * Setting any WebViewClient keeps link navigation inside this WebView. Deferring to the base
     * method returns false, so every link loads in place.
     */
    private class PrivacyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
