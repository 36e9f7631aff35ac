package number.sequence;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class SeedSequence {
    public static final String TAG = SeedSequence.class.getSimpleName();

    /**
     * Returns null for a null array, and an empty sequence for an empty one.
     */
    public static int[] createSequence(int[] array) {
        if (array == null) {
            Log.e(TAG, "array can't be null!");
            return null;
        }

        int seed = 0;
        int max = array.length;
        for (int i : array) {
            seed += i;
        }

        return computeSequence(seed, max);
    }

    /**
     * Builds 16 distinct values in [0, max) with a linear congruential step,
     * bumping the seed whenever a value repeats. Bumping reaches max values, or only max / 23 when
     * 23 divides max, so a smaller max gives that many.
     */
    public static int[] computeSequence(int seed, int max) {
        int[] result = new int[Math.min(16, max % 23 == 0 ? max / 23 : max)];
        int i = 0;
        Map<Integer, Boolean> map = new HashMap<>();
        int a = 23;
        int c = 7;
        int temp;
        int idx = seed;
        // A negative seed can give negative values because % keeps the dividend's sign.
        while (i < result.length) {
            // Example with seed 0 and max 20: 7, then (7*23+7)%20 = 8.
            temp = (idx * a + c) % max;
            if (!map.containsKey(temp)) {
                map.put(temp, true);
                result[i++] = temp;
                idx = temp;
            } else {
                idx++;
            }
        }
        return result;
    }
}
