/*
 * Receives the whole result set when SpeedTester finishes; the set is SpeedTester's own TreeSet,
 * ordered fastest first.
 */
package app.speed;

import java.util.Set;

public interface ResultsCallback {
    void onResults(Set<RouteResult> results);
}
