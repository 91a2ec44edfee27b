/*
 * Parallel arrays of operator names and codes in three groups; each name's code sits at the same
 * index, and the all-group arrays join the three groups in order.
 */
package unnamed;

public interface OperatorConstants {
    String[] firstGroupNames = {"全球通", "动感地带", "神州行"};
    String[] firstGroupCodes = {"10000", "20000", "30000"};
    String[] secondGroupNames = {"联通2G", "联通3G"};
    String[] secondGroupCodes = {"50000", "70000"};
    String[] thirdGroupNames = {"中国电信"};
    String[] thirdGroupCodes = {"60000"};
    String[] allGroupNames = {"全球通", "动感地带", "神州行", "联通2G", "联通3G", "中国电信"};
    String[] allGroupCodes = {"10000", "20000", "30000", "50000", "70000", "60000"};
}
