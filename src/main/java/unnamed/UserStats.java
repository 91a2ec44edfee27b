/*
 * A plain holder of user statistics as strings, filled by UserStatsResponse.
 */
package unnamed;

public final class UserStats {
    public String totalUserNum;

    public String totalCloudNodeNum;

    public String isAllocatePort;

    public String totalImageNum;

    public String pid;

    public String carrier;
}
