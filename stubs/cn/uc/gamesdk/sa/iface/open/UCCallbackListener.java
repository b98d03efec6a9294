/* Stand-in for the UC game SDK (cn.uc.gamesdk.sa): the listener of its callbacks. */
package cn.uc.gamesdk.sa.iface.open;

public interface UCCallbackListener<T> {
    void callback(int code, T data);
}
