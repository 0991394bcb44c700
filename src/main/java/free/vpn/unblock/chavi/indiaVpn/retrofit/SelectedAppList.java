package free.vpn.unblock.chavi.indiaVpn.retrofit;

/**
 * One app of a profile's app list, named by its package.
 */
public class SelectedAppList {
    /**
     * Gson fills this from the JSON "text" field. There is no setter.
     */
    private String text;

    public String getText() {
        return text;
    }
}
