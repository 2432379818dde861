/*
 * Plain data for one organisation: the name shown in the picker list and its id.
 */
package app.onboarding.ui;

public class Organisation {
    public String name;
    public String id;
}
