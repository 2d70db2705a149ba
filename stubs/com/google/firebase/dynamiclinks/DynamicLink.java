// Stand-in for Firebase Dynamic Links (not served in this form): the link builder. The short link is the
// prefix, '/' and a base-36 hash of the long link <prefix>/?link=<encoded link>.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class DynamicLink {

    public static final class Builder {
        private Uri link;
        private String domainUriPrefix;

        Builder() {
        }

        public Builder setLink(Uri link) {
            this.link = link;
            return this;
        }

        public Builder setDomainUriPrefix(String domainUriPrefix) {
            this.domainUriPrefix = domainUriPrefix;
            return this;
        }

        public Task<ShortDynamicLink> buildShortDynamicLink() {
            String longLink = domainUriPrefix + "/?link=" + Uri.encode(String.valueOf(link));
            Uri shortLink = Uri.parse(domainUriPrefix + "/" + Integer.toString(longLink.hashCode() & 0x7fffffff, 36));
            return Tasks.forResult(() -> shortLink);
        }
    }
}
