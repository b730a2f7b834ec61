package kis.utils;

/**
 * Weighted Damerau-Levenshtein distance: each delete, insert, replace and swap of two adjacent
 * letters has its own cost.
 */
public class DLdist {

	private int deleteCost, insertCost, replaceCost, swapCost;

	public DLdist(int _deleteCost, int _insertCost, int _replaceCost, int _swapCost) {
		deleteCost = _deleteCost;
		insertCost = _insertCost;
		replaceCost = _replaceCost;
		swapCost = _swapCost;
	}

	/**
	 * The cheapest cost of turning source into target.
	 */
	public int execute(String source, String target) {
		int[][] d = new int[source.length() + 1][target.length() + 1];
		for (int i = 0; i <= source.length(); i++)
			d[i][0] = i * deleteCost;
		for (int j = 0; j <= target.length(); j++)
			d[0][j] = j * insertCost;

		for (int i = 1; i <= source.length(); i++) {
			for (int j = 1; j <= target.length(); j++) {
				int replace = source.charAt(i - 1) == target.charAt(j - 1) ? 0 : replaceCost;
				d[i][j] = Math.min(d[i - 1][j - 1] + replace,
						Math.min(d[i - 1][j] + deleteCost, d[i][j - 1] + insertCost));
				if (i > 1 && j > 1 && source.charAt(i - 1) == target.charAt(j - 2)
						&& source.charAt(i - 2) == target.charAt(j - 1))
					d[i][j] = Math.min(d[i][j], d[i - 2][j - 2] + swapCost);
			}
		}
		return d[source.length()][target.length()];
	}
}
