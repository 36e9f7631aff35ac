/*
 * Holds the settings for one DownloadTask: the speed standard, the route URL, the priority passed
 * in as grade, and the line name. SpeedTester builds one config per line. DownloadTask copies
 * these values in its constructor, so setter calls after a task is built do not change that task.
 */
package app.speed;

public class RouteConfig {
    
    private int speedStandard;
    private String routeUrl;
    private int grade;
    private String lineName;

    public RouteConfig(int standardSpeed, String url, int grade, String lineName) {
        this.speedStandard = standardSpeed;
        this.routeUrl = url;
        this.grade = grade;
        this.lineName = lineName;
    }

    public String getRouteUrl() {
        return routeUrl;
    }

    public void setRouteUrl(String routeUrl) {
        this.routeUrl = routeUrl;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public int getSpeedStandard() {
        return speedStandard;
    }

    public String getLineName() {
        return lineName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

}
