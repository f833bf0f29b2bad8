/*
 * Static shortcuts on the singletons: reconnect or disconnect the socket, or rebuild ApiClient's
 * HTTP client so its timeouts follow the current console host.
 */
package cn.obritia.qcconsole.SDK;

import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;
import cn.obritia.qcconsole.SDK.socket.SocketManager;

public class SessionHelper {
  public static void resetCache() {
    SocketManager.getInstance().connect();
  }

  public static void resetApiClient() {
    ApiClient.getInstance().initHttpClient();
  }

  public static void clearLoginState() {
    SocketManager.getInstance().disconnect();
  }
}
