package linkedin;

import java.util.UUID;

/**
 * Stand-in for LinkedIn's sign-in (an outside sign-in service, not rebuilt here). The member
 * "signs in" by naming their public profile, and gets an access token and that profile back. A
 * link that is not a LinkedIn profile is refused.
 */
public final class LinkedInSignIn {

    public interface Callback {
        void onSignedIn(String accessToken, String publicProfileUrl);

        void onError(String message);
    }

    private LinkedInSignIn() {
    }

    public static void signIn(String publicProfileUrl, Callback callback) {
        String url = publicProfileUrl == null ? "" : publicProfileUrl.trim();
        if (!url.matches("https?://([a-z]+\\.)?linkedin\\.com/in/[^/\\s]+/?")) {
            callback.onError("That is not a LinkedIn profile link.");
            return;
        }
        callback.onSignedIn("li-" + UUID.randomUUID(), url);
    }
}
