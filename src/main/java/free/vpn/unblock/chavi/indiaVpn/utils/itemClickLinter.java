/*
 * Callback for a tap or long-press on a list item at a position.
 */
package free.vpn.unblock.chavi.indiaVpn.utils;

public interface itemClickLinter {

    public void linkItemClick(int position);
    public void linkItemLongClick(int position);

}
