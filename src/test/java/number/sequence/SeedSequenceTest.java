package number.sequence;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;

/**
 * SeedSequence, a public call no screen uses: distinct values below the array's length, as many as
 * the step can reach.
 */
public class SeedSequenceTest {

    @Test(timeout = 10000)
    public void shortArraysGiveAsManyDistinctValuesAsTheStepReaches() {
        assertArrayEquals(new int[]{1, 0, 2}, SeedSequence.createSequence(new int[]{1, 2, 3}));
        // 23 elements: the step only reaches 7
        assertArrayEquals(new int[]{7}, SeedSequence.createSequence(new int[23]));
        assertEquals(0, SeedSequence.createSequence(new int[0]).length);
        // 20 elements give 16 distinct values
        int[] sixteen = SeedSequence.createSequence(new int[20]);
        assertEquals(16, Arrays.stream(sixteen).distinct().filter(v -> v >= 0 && v < 20).count());
        assertEquals(7, sixteen[0]);
        assertEquals(8, sixteen[1]);
    }
}
