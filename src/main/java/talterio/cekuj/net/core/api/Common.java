package talterio.cekuj.net.core.api;

public class Common {

    /**
     * How alike two texts are, in percent: the edit (Levenshtein) distance over the longer length,
     * taken from 100. Equal texts give 100.
     */
    public double checkSimilarity(String first, String second) {
        int longer = Math.max(first.length(), second.length());
        if (longer == 0) {
            return 100;
        }
        // Only two rows of the edit table are kept, so memory grows with the length of second
        // alone.
        int[] previous = new int[second.length() + 1];
        for (int j = 0; j <= second.length(); j++) {
            previous[j] = j;
        }
        for (int i = 1; i <= first.length(); i++) {
            int[] current = new int[second.length() + 1];
            current[0] = i;
            for (int j = 1; j <= second.length(); j++) {
                int cost = first.charAt(i - 1) == second.charAt(j - 1) ? 0 : 1;
                current[j] = Math.min(Math.min(current[j - 1], previous[j]) + 1, previous[j - 1] + cost);
            }
            previous = current;
        }
        // Example: kitten and sitting are 3 edits apart over 7 characters, so (7 - 3) * 100 / 7 is
        // about 57.1.
        return (longer - previous[second.length()]) * 100.0 / longer;
    }
}
