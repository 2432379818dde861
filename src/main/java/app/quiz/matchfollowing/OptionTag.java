/*
 * Plain holder whose equality is its name compared ignoring case. hashCode equals name.hashCode()
 * through the (hash << 5) - hash form, which is hash * 31. name must be non-null.
 */
package app.quiz.matchfollowing;

public class OptionTag {
	public String name;
	public String text;
	public String value;
	public String type;
	

	public OptionTag() {
	}

	@Override
	public boolean equals(final Object o) {
		if (o == null) {
			return false;
		}
		if (o == this) {
			return true;
		}
		final OptionTag answerOption = (OptionTag) o;
		return this.name.equalsIgnoreCase(answerOption.name);
	}

	@Override
	public int hashCode() {
		int hash = 0;
		for (int i = 0; i < this.name.length(); ++i) {
			hash = this.name.charAt(i) + ((hash << 5) - hash);
		}
		return hash;
	}
}
