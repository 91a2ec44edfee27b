/*
 * The four app-list sources; AppListProvider maps each one to its own loader.
 */
package unnamed;

public enum AppListSource {
        appchina, gfan, wali, banner
}
