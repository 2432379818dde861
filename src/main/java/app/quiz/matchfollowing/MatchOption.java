/*
 * Plain holder whose equality is its key compared ignoring case. hashCode equals key.hashCode()
 * through the (hash << 5) - hash form, which is hash * 31. key must be non-null.
 */
package app.quiz.matchfollowing;

public class MatchOption {

	public MatchOption() {
	}

	public String key;
	public String label;
	public String description;
	public int rank;

	@Override
	public boolean equals(final Object o) {
		if (o == null) {
			return false;
		}
		if (o == this) {
			return true;
		}
		final MatchOption answerOption = (MatchOption) o;
		return this.key.equalsIgnoreCase(answerOption.key);
	}

	@Override
	public int hashCode() {
		int hash = 0;
		for (int i = 0; i < this.key.length(); ++i) {
			hash = this.key.charAt(i) + ((hash << 5) - hash);
		}
		return hash;
	}
}
