/* Stand-in for App Invites' AppInviteInvitation: the invite is a plain share intent. */
package com.google.android.gms.appinvite;

import android.content.Intent;
import android.net.Uri;

public class AppInviteInvitation {
    public static class IntentBuilder {
        private final String title;
        private String message;
        private String callToAction;
        private Uri image;

        public IntentBuilder(String title) {
            this.title = title;
        }

        public IntentBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public IntentBuilder setCallToActionText(String callToAction) {
            this.callToAction = callToAction;
            return this;
        }

        public IntentBuilder setCustomImage(Uri image) {
            this.image = image;
            return this;
        }

        /**
         * Unlike App Invites, which opens its own invitation screen, this stub builds a plain
         * ACTION_SEND text share.
         */
        public Intent build() {
            return new Intent(Intent.ACTION_SEND)
                    .setType("text/plain")
                    .putExtra(Intent.EXTRA_TITLE, title)
                    .putExtra(Intent.EXTRA_TEXT, message + "\n" + callToAction)
                    .putExtra(Intent.EXTRA_STREAM, image);
        }
    }
}
