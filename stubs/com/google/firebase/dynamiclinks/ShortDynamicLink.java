// Stand-in for Firebase Dynamic Links (not served in this form): a short link that was built.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public interface ShortDynamicLink {
    Uri getShortLink();
}
