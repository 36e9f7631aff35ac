/*
 * Mutable value object for one route entry shown in the route list: a grade, a display name, an id
 * and a speed level. RouteManager fills id with the host of a route's speed link and matches
 * manual selections against it. The name-only constructor builds the auto and custom placeholder
 * entries, leaving the id null and both grade and level at 0.
 */
package app.route;

public class RouteLine implements com.sysazo.tv.manager.LineData {

    private int grade;
    private String lineName;
    private String id;
    /**
     * Stays 0 unless it is given to the four-argument constructor or set later.
     */
    private int level;

    public RouteLine(String lineName) {
        this.lineName = lineName;
    }

    public RouteLine(int grade, String lineName, String id) {
        this.grade = grade;
        this.lineName = lineName;
        this.id = id;
    }

    public RouteLine(int grade, String lineName, String id, int level) {
        this.grade = grade;
        this.lineName = lineName;
        this.id = id;
        this.level = level;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public String getLineName() {
        return lineName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
