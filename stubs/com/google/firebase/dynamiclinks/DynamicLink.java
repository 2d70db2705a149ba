// Stand-in for Firebase Dynamic Links (not served in this form): the link builder. The long link is the
// one set, or <prefix>/?link=<encoded link>; the short link is <prefix>/<base-36 hash of the long link>,
// the prefix defaulting to the long link's scheme and host.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class DynamicLink {

    public static final class Builder {
        private Uri link;
        private Uri longLink;
        private String domainUriPrefix;

        Builder() {
        }

        public Builder setLink(Uri link) {
            this.link = link;
            return this;
        }

        public Builder setLongLink(Uri longLink) {
            this.longLink = longLink;
            return this;
        }

        public Builder setDomainUriPrefix(String domainUriPrefix) {
            this.domainUriPrefix = domainUriPrefix;
            return this;
        }

        public Task<ShortDynamicLink> buildShortDynamicLink() {
            Uri fullLink = longLink != null ? longLink : Uri.parse(domainUriPrefix + "/?link=" + Uri.encode(String.valueOf(link)));
            String prefix = domainUriPrefix != null ? domainUriPrefix : fullLink.getScheme() + "://" + fullLink.getAuthority();
            Uri shortLink = Uri.parse(prefix + "/" + Integer.toString(fullLink.toString().hashCode() & 0x7fffffff, 36));
            return Tasks.forResult(() -> shortLink);
        }
    }
}
