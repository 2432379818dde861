package app.onboarding.ui;

/** Mutable holder for a text value. */
public final class TextHolder {
    /**
     * Public and mutable, so everyone holding this reference sees updates.
     */
    public String Text;

    public TextHolder(String Text) {
        this.Text = Text;
    }
}
