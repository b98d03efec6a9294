/* Stand-in for the UC pay SDK (cn.uc.paysdk): the listener of its answers. */
package cn.uc.paysdk.face.commons;

public interface SDKCallbackListener {
    void onSuccessful(int status, Response response);

    void onErrorResponse(SDKError error);
}
