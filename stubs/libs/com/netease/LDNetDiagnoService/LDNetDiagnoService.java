// Stand-in for LDNetDiagnoService (a network diagnosis library that no registry serves): a small
// working diagnosis of one host, run off the main thread. It resolves the host name, then tries a
// TCP connection to the first address (port 80, or the port given as "host:port"), reporting each
// step as a line of text to the listener and the whole log at the end. A cancelled run reports no
// end. There is no traceroute.
package com.netease.LDNetDiagnoService;

import android.content.Context;
import android.os.AsyncTask;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

public class LDNetDiagnoService extends AsyncTask<String, String, String> {
    private static final int CONNECT_TIMEOUT_MS = 5000;

    private final LDNetDiagnoListener listener;
    private final String host;
    private final StringBuilder log = new StringBuilder();
    private boolean useJNICTrace;

    public LDNetDiagnoService(Context context, String host, LDNetDiagnoListener listener) {
        this.host = host;
        this.listener = listener;
    }

    /** Kept only: the stand-in has no native traceroute. */
    public void setIfUseJNICTrace(boolean use) {
        useJNICTrace = use;
    }

    public void stopNetDialogsis() {
        cancel(true);
    }

    private void step(String line) {
        log.append(line).append('\n');
        publishProgress(line + "\n");
    }

    @Override
    protected String doInBackground(String... params) {
        String name = host;
        int port = 80;
        int colon = host.lastIndexOf(':');
        if (colon > 0 && host.indexOf(':') == colon) {
            try {
                port = Integer.parseInt(host.substring(colon + 1));
                name = host.substring(0, colon);
            } catch (NumberFormatException e) {
                // not a port: the whole text is the host name
            }
        }
        step("Diagnosing " + name + ", port " + port);
        InetAddress[] addresses;
        long start = System.currentTimeMillis();
        try {
            addresses = InetAddress.getAllByName(name);
        } catch (Exception e) {
            step("DNS lookup failed: " + e.getMessage());
            return log.toString();
        }
        StringBuilder ips = new StringBuilder();
        for (InetAddress address : addresses) {
            ips.append(ips.length() > 0 ? ", " : "").append(address.getHostAddress());
        }
        step("DNS lookup: " + ips + " (" + (System.currentTimeMillis() - start) + " ms)");
        if (isCancelled()) {
            return log.toString();
        }
        String target = addresses[0].getHostAddress() + ":" + port;
        start = System.currentTimeMillis();
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(addresses[0], port), CONNECT_TIMEOUT_MS);
            step("TCP connect to " + target + ": ok (" + (System.currentTimeMillis() - start) + " ms)");
        } catch (Exception e) {
            step("TCP connect to " + target + ": failed, " + e.getMessage());
        }
        return log.toString();
    }

    @Override
    protected void onProgressUpdate(String... lines) {
        listener.OnNetDiagnoUpdated(lines[0]);
    }

    @Override
    protected void onPostExecute(String result) {
        listener.OnNetDiagnoFinished(result);
    }
}
