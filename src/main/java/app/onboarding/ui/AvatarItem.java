/*
 * Holds the path of one avatar, which AvatarAdapter appends to the avatar base URL.
 */
package app.onboarding.ui;

public final class AvatarItem {
    public String url;

    public AvatarItem(String Url) {
        this.url = Url;
    }
}
