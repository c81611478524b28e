// Stand-in for the SourcePoint CMP SDK (not served): the app's callbacks from the consent library.
// Java without nullability annotations, so Kotlin implementations may pick either form.
package com.sourcepoint.cmplibrary;

import android.view.View;
import com.sourcepoint.cmplibrary.model.ConsentAction;
import com.sourcepoint.cmplibrary.model.exposed.SPConsents;

public interface SpClient {
    void onUIReady(View view);
    void onUIFinished(View view);
    ConsentAction onAction(View view, ConsentAction consentAction);
    void onConsentReady(SPConsents consent);
    void onError(Throwable error);
}
