/*
 * Outcome of testing one route: the speed in thousands of bytes per second, the grade level from
 * DownloadTask.calcGrade, an id taken from the URL, and the line name. SpeedTester keeps these in
 * a TreeSet that is ordered by compareTo.
 */
package app.speed;

import androidx.annotation.Nullable;

/**
 * result for speed
 */
public class RouteResult implements Comparable<RouteResult> {

    private double speed;
    private int speedLevel;
    private String id;
    private String lineName;

    public RouteResult(double speed, int speedLevel, String id, String lineName) {
        this.speed = speed;
        this.speedLevel = speedLevel;
        this.id = id;
        this.lineName = lineName;
    }

    public double getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public int getSpeedLevel() {
        return speedLevel;
    }

    public void setSpeedLevel(int speedLevel) {
        this.speedLevel = speedLevel;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLineName() {
        return lineName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    @Override
    public int compareTo(RouteResult result) {
        // Sorts in descending order of speed: when 500 is compared with 300, the result is -1, so
        // 500 comes first. compareTo never returns 0, so a TreeSet keeps every result added, even
        // with the same id or speed, and a tie places the newer one after the older.
        if (this.speed > result.getSpeed()) {
            return -1;
        }
        return 1;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof RouteResult) {
            RouteResult result = (RouteResult) obj;
            // Matches on id ignoring case; a TreeSet orders by compareTo and does not consult this
            // method.
            return this.id.equalsIgnoreCase(result.getId());
        }
        // Objects of other types fall back to identity comparison and so are unequal.
        return super.equals(obj);
    }

    @Override
    public String toString() {
        return "RouteResult{" +
                "speed=" + speed +
                ", speedLevel=" + speedLevel +
                ", id='" + id + '\'' +
                ", lineName='" + lineName + '\'' +
                '}';
    }
}
